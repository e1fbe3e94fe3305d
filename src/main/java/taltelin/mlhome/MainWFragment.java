/*
 * Shows the home screen summary of the active workout program: the date of the next planned
 * workout or a missed-workout warning, the program's name, duration, calories, exercise count and
 * difficulty icon, and, on tall screens, a strip of its exercises. Views are bound to fields in
 * onCreateView and released in onDestroyView. setComplex refills them from MTrain and ComplexData
 * each time the fragment starts, or becomes visible while resumed. Button taps route through
 * onViewClicked to open the program, the exercise list or the training dialog.
 */
package taltelin.mlhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Locale;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexData;
import taltelin.mlhome.classes.DialogSetTrain;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.ShowSpinner;
import taltelin.mlhome.helpers.Utils;

public class MainWFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView and used as the Context for every later lookup and
     * for the click handlers.
     */
    Activity cont;
    @BindView(R.id.fmNextTr)
    LinearLayout fmNextTr;
    @BindView(R.id.mainProgName)
    TextView mainProgName;
    @BindView(R.id.mainCCount)
    TextView mainCCount;
    @BindView(R.id.mainCLen)
    TextView mainCLen;
    @BindView(R.id.mainCHard)
    ImageView mainCHard;
    @BindView(R.id.mainCCal)
    TextView mainCCal;
    @BindView(R.id.mainActsView)
    LinearLayout mainActsView;
    @BindView(R.id.mainActsViewL)
    HorizontalScrollView mainActsViewL;
    @BindView(R.id.dtdNTrainM)
    TextView dtdNTrainM;
    @BindView(R.id.mainProgL)
    LinearLayout mainProgL;
    @BindView(R.id.mainExercisesClick)
    LinearLayout mainExercisesClick;

    static MainWFragment init() {
        return new MainWFragment();
    }

    Unbinder unbinder;

    @BindView(R.id.mainCCountL)
    LinearLayout mainCCountL;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cont = getActivity();
        View view = inflater.inflate(R.layout.fragment_main_w, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields and detach the click
        // listeners; every view field is null until this call runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setComplex();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against a visibility change that arrives before the view exists or
        // after it is gone, when the bound fields would be null; once resumed, onStart has already
        // filled the views, so this call refreshes them.
        if (isVisibleToUser && isResumed()) {
            setComplex();
        }
    }

    @SuppressLint("DefaultLocale")
    private void setComplex() {
        // An empty workout date means no next workout is planned, so the whole next-workout block
        // is hidden.
        if (MTrain.getWdate(cont).equals("")) {
            fmNextTr.setVisibility(View.INVISIBLE);
        } else {
            if (MTrain.trainMissed(cont)){
                dtdNTrainM.setText(getString(R.string.train_missed));
                dtdNTrainM.setTextColor(ContextCompat.getColor(cont, R.color.red));
            }else {
                dtdNTrainM.setTextColor(ContextCompat.getColor(cont, R.color.AppBlack));
                dtdNTrainM.setText(String.format("%s %s", getString(R.string.planworkout), Utils.getDotDate(Utils.getCalendar(MTrain.getWdate(cont)))));
            }
            fmNextTr.setVisibility(View.VISIBLE);
        }
        // Runs whichever date branch was taken; when there is no data the block is hidden again,
        // so fmNextTr ends up visible only with both a date and program data. The toast repeats on
        // every refresh that finds no data.
        final ComplexData complexData = new ComplexData(cont, Complex.getActiveComplex(cont));
        if (!complexData.hasData) {
            Utils.toast(cont, getString(R.string.actTrainND));
            fmNextTr.setVisibility(View.INVISIBLE);
        } else {
            mainProgName.setText(complexData.getName());
            // Splits trainTime into two zero-padded fields, e.g. 754 gives 754/60 = 12 and 754%60
            // = 34, shown as "12:34"; Locale.US keeps the digits ASCII.
            mainCLen.setText(String.format(Locale.US, "%02d:%02d", complexData.trainTime / 60, complexData.trainTime % 60));
            // Rounds to a whole number using the default locale, e.g. 152.6 shows as "153".
            mainCCal.setText(String.format("%.0f", complexData.trainCalories));
            mainCCount.setText(String.format("%d", complexData.lAct.size()));
            // Only 2 and 3 pick their own icon; every other value, including 1, 0 or anything
            // above 3, falls back to hard1.
            switch (complexData.hard) {
                case 2:
                    mainCHard.setImageResource(R.drawable.hard2);
                    break;
                case 3:
                    mainCHard.setImageResource(R.drawable.hard3);
                    break;
                default:
                    mainCHard.setImageResource(R.drawable.hard1);
                    break;
            }
            // The listener captures complexData from this refresh, so a tap opens the exercises as
            // they were at the last refresh, joined with spaces, starting at index 0.
            mainExercisesClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeViewOfExercises.Start(cont, Utils.getStringFromList(complexData.lAct, " "), 0, complexData.getName());
                }
            });
            // the exercise strip is shown only on tall enough screens
            if (Utils.isDeviceHeightAtLeast(cont, 1184)) {
                mainActsViewL.setVisibility(View.VISIBLE);
                // For a program where Complex.isCreated(cid) is true, the rest, ready and do times
                // are all passed as 0 instead of the program's own values.
                ShowSpinner.show(cont, complexData.lAct, mainActsView,
                        (Complex.isCreated(complexData.cid) ? 0 : complexData.trest),
                        (Complex.isCreated(complexData.cid) ? 0 : complexData.tready),
                        (Complex.isCreated(complexData.cid) ? 0 : complexData.tdo),
                        complexData.getName());
            } else mainActsViewL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; unbind throws if called twice, and afterwards the view fields are
        // null, so setComplex must not run until onCreateView binds again.
        unbinder.unbind();
    }

    @OnClick({R.id.mainProgL, R.id.mainBMyTrain, R.id.mainBStartTrain, R.id.mainBChooseTrain, R.id.mainBMyTrainT, R.id.mainBStartTrainT, R.id.mainBChooseTrainT})
    public void onViewClicked(View view) {
        // Each action has a plain id and a T variant sharing one branch; mainProgL also joins the
        // branch that opens the active program.
        switch (view.getId()) {
            case R.id.mainProgL:
            case R.id.mainBChooseTrain:
            case R.id.mainBChooseTrainT:
                ViewComplex.Start(cont, Complex.getActiveComplex(cont));
                break;
            case R.id.mainBMyTrain:
            case R.id.mainBMyTrainT:
                // The cast assumes the host is MainActivity; the null check skips the call when
                // the fragment is detached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).selectExercises();
                }
                break;
            case R.id.mainBStartTrain:
            case R.id.mainBStartTrainT:
                // Looks up the active program again at click time instead of reusing the one
                // shown, so it reflects any change since the last refresh.
                new DialogSetTrain(cont, Complex.GetActiveTrain(cont, Complex.getActiveComplex(cont)));
                break;
        }
    }
}
