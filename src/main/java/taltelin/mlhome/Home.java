/*
 * Shows the active training program on the home screen, plus a panel for the next planned workout.
 * setComplex reads the stored workout date and the active program's data and fills the views. It
 * runs from onStart and again whenever the fragment becomes visible while resumed. Buttons open
 * the program viewer, the start-training dialog, the exercise list in MainActivity, or a swipe
 * viewer over the program's exercises.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexData;
import taltelin.mlhome.classes.DialogSetTrain;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.ShowSpinner;
import taltelin.mlhome.helpers.Utils;

public class Home extends Fragment {
    Activity cont;
    TextView dtdNTrainM, mainCCount, mainCLen, mainProgName, mainCCal;
    ImageView mainCHard;
    LinearLayout fmNextTr,  mainActsView, mainCCountL, mainExercisesClick;
    HorizontalScrollView mainActsViewL;

    static Home init() {
        return new Home();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainProgName = view.findViewById(R.id.mainProgName);
        mainCCount = view.findViewById(R.id.mainCCount);
        mainCLen = view.findViewById(R.id.mainCLen);
        mainCHard = view.findViewById(R.id.mainCHard);
        mainCCal = view.findViewById(R.id.mainCCal);
        mainActsView = view.findViewById(R.id.mainActsView);
        mainActsViewL = view.findViewById(R.id.mainActsViewL);
        dtdNTrainM = view.findViewById(R.id.dtdNTrainM);
        fmNextTr = view.findViewById(R.id.fmNextTr);
        mainExercisesClick = view.findViewById(R.id.mainExercisesClick);
        mainCCountL = view.findViewById(R.id.mainCCountL);
        // The program name and the choose button both open the viewer for the active program; the
        // start button opens the training dialog for that program's active train.
        mainProgName.setOnClickListener(v -> ViewComplex.Start(cont, Complex.getActiveComplex(cont)));
        view.findViewById(R.id.hStart).setOnClickListener(v -> new DialogSetTrain(cont, Complex.GetActiveTrain(cont, Complex.getActiveComplex(cont))));
        view.findViewById(R.id.hChoose).setOnClickListener(v -> ViewComplex.Start(cont, Complex.getActiveComplex(cont)));
        view.findViewById(R.id.hFastWorkout).setOnClickListener(v -> {
            // The null check covers a detached fragment only; the cast relies on the host being
            // MainActivity.
            if (getActivity() != null) ((MainActivity) getActivity()).selectExercises();
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cont is bound here, before onViewCreated sets the listeners that use it.
        cont = getActivity();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
    @Override
    public void onStart() {
        super.onStart();
        setComplex();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setComplex needs cont and the views bound, so it runs only when the fragment is resumed;
        // otherwise the onStart call does the refresh.
        if (isVisibleToUser && isResumed()) {
            setComplex();
        }
    }

    private void setComplex(){
        // An empty stored date means no workout is planned, so the next-workout panel is hidden
        // but keeps its space in the layout.
        if (MTrain.getWdate(cont).equals("")) {
            fmNextTr.setVisibility(View.INVISIBLE);
        } else {
            if (MTrain.trainMissed(cont)) {
                dtdNTrainM.setText(getString(R.string.train_missed));
                dtdNTrainM.setTextColor(ContextCompat.getColor(cont, R.color.red));
            } else {
                dtdNTrainM.setTextColor(ContextCompat.getColor(cont, R.color.AppBlack));
                dtdNTrainM.setText(String.format("%s %s", getString(R.string.planworkout), Utils.getDotDate(Utils.getCalendar(MTrain.getWdate(cont)))));
            }
            fmNextTr.setVisibility(View.VISIBLE);
        }
        ComplexData c = new ComplexData(cont, Complex.getActiveComplex(cont));
        // Without data the panel is hidden even if a date was just shown, and the other fields
        // keep whatever they showed before.
        if (!c.hasData) {
            Utils.toast(cont, getString(R.string.actTrainND));
            fmNextTr.setVisibility(View.INVISIBLE);
            return;
        }
        mainProgName.setText(c.getName());
        // Splits the total into two-digit minutes and remainder, e.g. 754 gives 12 and 34, shown
        // as "12:34".
        mainCLen.setText(String.format(Locale.US, "%02d:%02d", c.trainTime / 60, c.trainTime % 60));
        // %.0f rounds to a whole number, e.g. 123.6 is shown as "124".
        mainCCal.setText(String.format("%.0f",c.trainCalories));
        mainCCount.setText(String.format("%d",c.lAct.size()));
        switch (c.hard){
            case 2:
                mainCHard.setImageResource(R.drawable.hard2);
                break;
            case 3:
                mainCHard.setImageResource(R.drawable.hard3);
                break;
            default:
                mainCHard.setImageResource(R.drawable.hard1);
        }
        // The listener captures this ComplexData, so each setComplex call rebinds it; exercise ids
        // are joined with spaces and the viewer opens at index 0.
        mainExercisesClick.setOnClickListener(view -> SwipeViewOfExercises.Start(cont, Utils.getStringFromList(c.lAct, " "), 0, c.getName()));

        // The exercise strip is built only when Utils reports a device height of at least 1184.
        // For programs where Complex.isCreated(cid) is true, the rest, ready and work times are
        // passed as 0.
        if(Utils.isDeviceHeightAtLeast(cont, 1184)){
            mainActsViewL.setVisibility(View.VISIBLE);
            ShowSpinner.show(cont, c.lAct, mainActsView, Complex.isCreated(c.cid)?0:c.trest, Complex.isCreated(c.cid)?0:c.tready, Complex.isCreated(c.cid)?0:c.tdo, c.getName());
        }else {
            mainActsViewL.setVisibility(View.GONE);
        }
    }
}
