/*
 * Lists every exercise, from id 1 to EXERCISES_COUNT, with a difficulty icon, a muscle-group
 * header where the group changes, and a tick box. Tapping a row opens a swipe viewer over all
 * exercises at that row. Ticking adds the id to listAct, and each change calls setProgress, which
 * expands or collapses the start bar and updates its count. The start button hands listAct to
 * DialogSetTrain, or shows a toast when nothing is ticked.
 */
package taltelin.mlhome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import taltelin.mlhome.classes.DialogSetTrain;
import taltelin.mlhome.classes.ExerciseData;
import taltelin.mlhome.helpers.AnimateHelper;
import taltelin.mlhome.helpers.Utils;

public class MActivitys extends Fragment {
    ListView stList;
    Button stExer;
    TextView stExerNum;
    Context cont;
    RelativeLayout stTop;
    /**
     * Records whether the start bar is expanded, so the expand and collapse animations run only
     * when the state changes.
     */
    boolean isVisible = false;
    /**
     * exercises holds ids 1..EXERCISES_COUNT in order, so row i always shows id i + 1; listAct
     * holds the ticked ids in the order they were ticked.
     */
    ArrayList<Integer> exercises, listAct;
    static MActivitys init() {
        return new MActivitys();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mactivitys, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cont = getContext();

        stList = view.findViewById(R.id.stList);
        stExerNum = view.findViewById(R.id.stExerNum);
        stExer = view.findViewById(R.id.stExer);
        stTop = view.findViewById(R.id.stTop);
        // Both start with no space in the layout; with listAct empty, the first setProgress call
        // changes nothing on screen.
        stExer.setVisibility(View.GONE);
        stTop.setVisibility(View.GONE);
        exercises = new ArrayList<>();
        for (int i = 1; i <= ExerciseData.EXERCISES_COUNT; i++) {
            exercises.add(i);
        }
        listAct = new ArrayList<>();
        fillList();
        stExer.setOnClickListener(v -> startTrain());
    }

    void setProgress() {
        // Ticking the first exercise makes the size 1 while isVisible is false, so both views
        // expand and the label ends in ": 1"; unticking it brings the size back to 0 and collapses
        // them.
        if (listAct == null || listAct.size() == 0) {
            if (isVisible) {
                AnimateHelper.collapse(stExer);
                AnimateHelper.collapse(stTop);
            }
            isVisible = false;
        } else {
            if (!isVisible) {
                AnimateHelper.expand(stExer);
                AnimateHelper.expand(stTop);
            }
            isVisible = true;
            stExerNum.setText(String.format("%s: %d", getString(R.string.stExerNum), listAct.size()));
        }
    }
    private void fillList() {
        stList.setAdapter(new CustomAdapter(cont));
        // Row index i is passed straight through as the viewer's start index, which matches
        // because exercises is in id order.
        stList.setOnItemClickListener((adapterView, view, i, l) ->
                SwipeViewOfExercises.Start(getActivity(), Utils.getStringFromList(exercises, " "), i, getString(R.string.allExercisses))
        );
        setProgress();
    }
    private void startTrain() {
        if (listAct.isEmpty()) {
            Utils.toast(cont, cont.getString(R.string.st_toast_selectactivitys));
        } else {
            new DialogSetTrain(getActivity(), listAct);
        }
    }
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Caches the header decision for each row; it is sized once from getCount(), so the
         * exercise list must not grow after the adapter is built.
         */
        private int[] mRowStates;
        private static final int SECTIONED_STATE = 1;
        private static final int REGULAR_STATE = 2;
        CustomAdapter(Context c) {
            mContext = c;
            mRowStates = new int[getCount()];
        }

        @Override
        public int getCount() {
            return exercises.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // pos is the exercise id shown in row i.
            int pos = i + 1;

            // Recycled rows still carry the previous row's text, icons, tick and header, so every
            // one of them is reset below.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_of_activitys, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.loaID)).setText(String.format(Locale.US, "%d", pos));
            ((TextView) view.findViewById(R.id.loaName)).setText(ExerciseData.getName(cont, pos));
            Glide.with(mContext).load(ExerciseData.getIcon(mContext, pos)).into((ImageView) view.findViewById(R.id.loaIcon));
            ImageView checkBox = view.findViewById(R.id.loaChb);
            // The tick is derived from listAct on every bind, so a recycled row never keeps an
            // earlier row's tick.
            checkBox.setImageResource(listAct.contains(pos) ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
            checkBox.setSelected(listAct.contains(pos));
            View finalView = view;
            checkBox.setOnClickListener(v -> {
                checkBox.setSelected(!checkBox.isSelected());
                // The id is read back from the row's label. Because selID is an Integer,
                // listAct.remove removes that value rather than an index: unticking id 5 removes
                // the entry 5, not the sixth element.
                Integer selID = Integer.valueOf(((TextView) finalView.findViewById(R.id.loaID)).getText().toString());
                if (checkBox.isSelected()) {
                    listAct.add(selID);
                } else {
                    listAct.remove(selID);
                }
                checkBox.setImageResource(checkBox.isSelected() ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
                setProgress();
            });
            // Same mapping as elsewhere: level 2 and 3 have their own icons, and every other value
            // shows level 1.
            int hard = ExerciseData.getMHard(mContext, pos);
            ImageView loaHard = view.findViewById(R.id.loaHard);
            switch (hard) {
                case 2:
                    loaHard.setImageResource(R.drawable.hard2);
                    break;
                case 3:
                    loaHard.setImageResource(R.drawable.hard3);
                    break;
                default:
                    loaHard.setImageResource(R.drawable.hard1);
            }
            final int position = i;
            boolean addHeader;
            // A muscle-group header is shown where the group changes; the result is cached per row
            switch (mRowStates[position]) {
                case SECTIONED_STATE:
                    addHeader = true;
                    break;
                case REGULAR_STATE:
                    addHeader = false;
                    break;
                default:
                    // getMMusckesType(position) is the group of the previous id (i) and
                    // getMMusckesType(pos) that of this row's id (i + 1); for example, row 3
                    // compares ids 3 and 4.
                    addHeader = position == 0 || ExerciseData.getMMusckesType(position) != ExerciseData.getMMusckesType(pos);
                    mRowStates[position] = addHeader ? SECTIONED_STATE : REGULAR_STATE;
            }
            TextView header = view.findViewById(R.id.loaSeparator);
            if (addHeader) {
                header.setText(ExerciseData.getMMusckesTypeName(mContext, pos));
                header.setVisibility(View.VISIBLE);
            }else{
                header.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
