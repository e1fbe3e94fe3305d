/*
 * Builds and shows a dialog that describes one training program, loaded as a Complex from
 * program_id, with its name, optional description, icon, total and average train time, training
 * count, day span and difficulty. Its activate button makes a free program current through the
 * optional DialogViewProgramI callback, but only if Complex.checkComplexHasTrains agrees, and
 * sends paid programs to Money.showProDialogue. The view button opens ViewComplex for the same id.
 * Passing -1 as activeComplex turns the dialog into a read-only card with a single OK button.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;
import taltelin.mlhome.ViewComplex;

public class DialogViewProgram {

    public interface DialogViewProgramI{
        void start();
    }
    public static void show(final Activity activity, final DialogViewProgramI dialogViewProgramI, final int program_id, final int activeComplex) {
        final Complex complex = new Complex(activity, program_id);

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so only the layout's own content is drawn.
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_view_complex);
        ((TextView) d.findViewById(R.id.dvcName)).setText(complex.name);
        // An empty description hides both the text and its label view dvcDescrL.
        d.findViewById(R.id.dvcDescr).setVisibility(complex.descr.equals("") ? View.GONE : View.VISIBLE);
        d.findViewById(R.id.dvcDescrL).setVisibility(complex.descr.equals("") ? View.GONE : View.VISIBLE);
        ((TextView) d.findViewById(R.id.dvcDescr)).setText(complex.descr);
        ((ImageView) d.findViewById(R.id.dvcPhoto)).setImageResource(complex.icon);
        // Called before the three fields below are formatted, and its return value is ignored.
        // Times are seconds: a totalTime of 3725 gives 01:02:05 and an avgTime of 125 gives 02:05.
        complex.getTrainTime();
        ((TextView) d.findViewById(R.id.dvcTotalTime)).setText(String.format(Locale.US, "%02d:%02d:%02d",
                (complex.totalTime / 60) / 60, (complex.totalTime / 60) % 60, complex.totalTime % 60));
        ((TextView) d.findViewById(R.id.dvcAvg)).setText(String.format(Locale.US, "%02d:%02d", complex.avgTime / 60, complex.avgTime % 60));
        ((TextView) d.findViewById(R.id.dvcTotal)).setText(String.format(Locale.US, "%d", complex.trainCnt));
        // The day span is trainCnt * 2 - 1, so 3 trainings read as 5 days; with no trainings the
        // dvcTimeDaysL label is hidden.
        d.findViewById(R.id.dvcTimeDaysL).setVisibility(complex.trainCnt == 0 ? View.GONE : View.VISIBLE);
        ((TextView) d.findViewById(R.id.dvcTimeDays)).setText(String.format(Locale.US, "%d %s", complex.trainCnt * 2 - 1, activity.getString(R.string.dvpDays)));
        ImageView hardView = d.findViewById(R.id.dvcHard);
        // Only 2 and 3 have their own images; 1 and any other value show hard1.
        if (complex.hard == 2) hardView.setImageResource(R.drawable.hard2);
        else if (complex.hard == 3) hardView.setImageResource(R.drawable.hard3);
        else hardView.setImageResource(R.drawable.hard1);
        // The activate button is hidden when this program is already the current one.
        if (activeComplex == complex.cid) d.findViewById(R.id.dvcActive).setVisibility(View.GONE);
        // The label changes only for payed 1, while the click handler treats any nonzero payed as
        // a paid program.
        if (complex.payed==1) ((TextView) d.findViewById(R.id.dvcActive)).setText(R.string.ac_getcomplex);

        d.findViewById(R.id.dvcActive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before any branch runs, including the ones that only show a
                // toast.
                d.dismiss();
                if (complex.payed == 0) {
                    // Clicking the current program does nothing beyond closing the dialog.
                    if (activeComplex != complex.cid) {//Making new current program
                        if (Complex.checkComplexHasTrains(activity, complex.cid)) {
                            Utils.toast(activity, activity.getString(R.string.ac_toast_choosed) + ": " + complex.name);
                            if (dialogViewProgramI != null) dialogViewProgramI.start();
                        } else
                            Utils.toast(activity, activity.getString(R.string.checkComplexHasTrains));
                    }
                } else Money.showProDialogue(activity);
            }
        });
        d.findViewById(R.id.dvcView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                ViewComplex.Start(activity, program_id);
            }
        });
        // In this read-only mode the listeners set above stay attached, but their buttons are gone
        // and OK only dismisses.
        if (activeComplex==-1) {
            d.findViewById(R.id.dvcView).setVisibility(View.GONE);
            d.findViewById(R.id.dvcActive).setVisibility(View.GONE);
            d.findViewById(R.id.dvcOk).setVisibility(View.VISIBLE);
        }
        d.findViewById(R.id.dvcOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        // The width comes from Utils.getDialogWidth with 95 and the height wraps the content; size
        // and animation style are both set before show().
        d.getWindow().setLayout(Utils.getDialogWidth(activity, 95), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.show();
    }
}
