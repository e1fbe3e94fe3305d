/*
 * Connects MainWFragment to its inflated layout: the constructor finds each view by id, casts it
 * to the field's type and stores it on the fragment, then attaches click listeners that forward to
 * onViewClicked. Each view given a listener is also kept in a field of its own so unbind can
 * remove the listener later. unbind reverses the constructor by clearing the target, the
 * fragment's view fields and every listener, and may be called only once per binding.
 */
package taltelin.mlhome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainWFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainWFragment target;

  /**
   * Views holding click listeners, one per clickable id, kept only so unbind can detach them.
   */
  private View view2131296525;

  private View view2131296512;

  private View view2131296514;

  private View view2131296510;

  private View view2131296513;

  private View view2131296515;

  private View view2131296511;

  @UiThread
  public MainWFragment_ViewBinding(final MainWFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type, so the layout and the field declarations must stay
    // in step.
    target.mainProgName = Utils.findRequiredViewAsType(source, R.id.mainProgName, "field 'mainProgName'", TextView.class);
    target.mainCCount = Utils.findRequiredViewAsType(source, R.id.mainCCount, "field 'mainCCount'", TextView.class);
    target.mainCLen = Utils.findRequiredViewAsType(source, R.id.mainCLen, "field 'mainCLen'", TextView.class);
    target.mainCHard = Utils.findRequiredViewAsType(source, R.id.mainCHard, "field 'mainCHard'", ImageView.class);
    target.mainCCal = Utils.findRequiredViewAsType(source, R.id.mainCCal, "field 'mainCCal'", TextView.class);
    target.mainActsView = Utils.findRequiredViewAsType(source, R.id.mainActsView, "field 'mainActsView'", LinearLayout.class);
    target.mainActsViewL = Utils.findRequiredViewAsType(source, R.id.mainActsViewL, "field 'mainActsViewL'", HorizontalScrollView.class);
    target.dtdNTrainM = Utils.findRequiredViewAsType(source, R.id.dtdNTrainM, "field 'dtdNTrainM'", TextView.class);
    target.fmNextTr = Utils.findRequiredViewAsType(source, R.id.fmNextTr, "field 'fmNextTr'", LinearLayout.class);
    // mainProgL is both a bound field and a click source, so it is found once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.mainProgL, "field 'mainProgL' and method 'onViewClicked'");
    target.mainProgL = Utils.castView(view, R.id.mainProgL, "field 'mainProgL'", LinearLayout.class);
    view2131296525 = view;
    // The debouncing listener filters rapid repeated taps before passing the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainExercisesClick = Utils.findRequiredViewAsType(source, R.id.mainExercisesClick, "field 'mainExercisesClick'", LinearLayout.class);
    target.mainCCountL = Utils.findRequiredViewAsType(source, R.id.mainCCountL, "field 'mainCCountL'", LinearLayout.class);
    // The remaining six buttons have no field on the fragment; only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.mainBMyTrain, "method 'onViewClicked'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBStartTrain, "method 'onViewClicked'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBChooseTrain, "method 'onViewClicked'");
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBMyTrainT, "method 'onViewClicked'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBStartTrainT, "method 'onViewClicked'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBChooseTrainT, "method 'onViewClicked'");
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWFragment target = this.target;
    // Checked first so that a second call fails loudly instead of touching views of a destroyed
    // layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree; code that reads
    // them after this sees null.
    target.mainProgName = null;
    target.mainCCount = null;
    target.mainCLen = null;
    target.mainCHard = null;
    target.mainCCal = null;
    target.mainActsView = null;
    target.mainActsViewL = null;
    target.dtdNTrainM = null;
    target.fmNextTr = null;
    target.mainProgL = null;
    target.mainExercisesClick = null;
    target.mainCCountL = null;

    // Listeners are removed before the stored views are released, so the old views no longer call
    // back into the fragment.
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
