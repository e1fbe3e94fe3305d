package taltelin.mlhome.classes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import taltelin.mlhome.R;
import taltelin.mlhome.SwipeViewOfExercises;
import taltelin.mlhome.helpers.Utils;

/**
 * The strip of a workout's exercises: one show_spinner item (icon, name, and the work seconds when
 * tdo > 0) per exercise in lAct. A tap on an item opens the exercise viewer at that exercise.
 * cont must be an Activity.
 */
public class ShowSpinner {
    public static void show(Context cont, ArrayList<Integer> lAct, LinearLayout into, int trest, int tready, int tdo, String name) {
        into.removeAllViews();
        String ids = Utils.getStringFromList(lAct, " ");
        LayoutInflater inflater = LayoutInflater.from(cont);
        for (int i = 0; i < lAct.size(); i++) {
            int id = lAct.get(i);
            View item = inflater.inflate(R.layout.show_spinner, into, false);
            Glide.with(cont).load(ExerciseData.getIcon(cont, id)).into((ImageView) item.findViewById(R.id.sspI1));
            ((TextView) item.findViewById(R.id.sspT1)).setText(ExerciseData.getName(cont, id));
            TextView seconds = item.findViewById(R.id.sspT2);
            if (tdo > 0) {
                seconds.setText(cont.getString(R.string.ShowSpinnerSec, tdo));
                seconds.setVisibility(View.VISIBLE);
            } else {
                seconds.setVisibility(View.GONE);
            }
            final int position = i;
            item.findViewById(R.id.sspL).setOnClickListener(v -> SwipeViewOfExercises.Start((Activity) cont, ids, position, name));
            into.addView(item);
        }
    }
}
