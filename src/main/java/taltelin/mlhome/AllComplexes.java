/*
 * Shows every tcomplex row not marked deleted, each loaded as a Complex, with the active program
 * highlighted. updateUI rebuilds two parallel lists, complexes and payed, in cid order from one
 * query and installs a fresh adapter. onStart calls updateUI, and so do both dialog callbacks. A
 * tap opens DialogViewProgram with the current active id, and its callback makes that program
 * active, then redraws. A long press on a created program opens the name dialog with its cid,
 * which also redraws through updateUI.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexAdd;
import taltelin.mlhome.classes.DialogViewProgram;
import taltelin.mlhome.db.PDBHelper;

/**
 * Programs tab: lists the programs that are not deleted. A tap shows the program dialog, whose
 * choose button makes that program the active one; a long press on a created program renames or
 * deletes it; the bottom button creates a new program.
 */
public class AllComplexes extends Fragment {
    /**
     * Host activity, taken in onCreateView and used as the context for the database, the dialogs
     * and the rows.
     */
    Activity cont;
    ListView acList;
    ArrayList<Complex> complexes = new ArrayList<>();
    /**
     * Index-aligned with complexes: payed.get(i) is the payed column of the row behind
     * complexes.get(i). getView reads it for the lock icon.
     */
    ArrayList<Integer> payed = new ArrayList<>();

    /**
     * Factory used by MainActivity's tab adapter for the programs tab.
     */
    static AllComplexes init() {
        return new AllComplexes();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cont = getActivity();
        return inflater.inflate(R.layout.fragment_all_complexes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acList = view.findViewById(R.id.acList);
        // Called without an id, the name dialog creates a program rather than renaming one.
        view.findViewById(R.id.acBottom).setOnClickListener(v -> ComplexAdd.createNameDialog(cont));
        acList.setOnItemClickListener((parent, v, position, id) -> {
            // cid is captured at tap time, so the callback uses this row's program even if the
            // list is rebuilt before the user chooses.
            final int cid = complexes.get(position).cid;
            DialogViewProgram.show(cont, () -> {
                Complex.setActiveComplex(cont, cid);
                updateUI();
            }, cid, Complex.getActiveComplex(cont));
        });
        // Only created programs can be renamed or deleted.
        acList.setOnItemLongClickListener((parent, v, position, id) -> {
            Complex c = complexes.get(position);
            // Returning false leaves the long press unconsumed for a program that isn't created.
            if (!c.isCreated()) return false;
            ComplexAdd.createNameDialog(cont, c.cid, this::updateUI);
            return true;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start so days done on other screens show when the user returns.
        updateUI();
    }

    /**
     * Ids are read and the cursor, database and helper are closed before any Complex(cont, id) is
     * built, so those objects are made after this connection is gone. A new adapter is set each
     * time rather than notifying the old one.
     */
    private void updateUI() {
        complexes.clear();
        payed.clear();
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by cid keeps rows in the same order between rebuilds, and payed is read in the
        // same pass so both lists line up.
        Cursor cursor = db.rawQuery("select cid, payed from tcomplex where deleted = 0 order by cid", null);
        ArrayList<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
            payed.add(cursor.getInt(1));
        }
        cursor.close();
        db.close();
        helper.close();
        for (Integer id : ids) complexes.add(new Complex(cont, id));
        acList.setAdapter(new ComplexAdapter());
    }

    private class ComplexAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return complexes.size();
        }

        @Override
        public Object getItem(int position) {
            return complexes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the program's cid, not its position.
            return complexes.get(position).cid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are reused, and every view in the row is set below, so nothing from a previous
            // program is left on screen.
            if (v == null) v = LayoutInflater.from(cont).inflate(R.layout.list_complexes, parent, false);
            Complex c = complexes.get(position);
            // The active program is marked as on the program screen.
            v.setBackgroundColor(ContextCompat.getColor(cont, c.cid == Complex.getActiveComplex(cont) ? R.color.markedElem : R.color.white));
            ((ImageView) v.findViewById(R.id.lcIcon)).setImageResource(c.icon);
            ((TextView) v.findViewById(R.id.lcName)).setText(c.name);
            int hard;
            // Values 1 to 3 pick their own drawable; any other value, for example 0 or 5, shows
            // hard0.
            switch (c.hard) {
                case 1:
                    hard = R.drawable.hard1;
                    break;
                case 2:
                    hard = R.drawable.hard2;
                    break;
                case 3:
                    hard = R.drawable.hard3;
                    break;
                default:
                    hard = R.drawable.hard0;
                    break;
            }
            ((ImageView) v.findViewById(R.id.lcHard)).setImageResource(hard);
            ((TextView) v.findViewById(R.id.lcDone)).setText(String.format(Locale.US, "%d", c.trainCntDone));
            ((TextView) v.findViewById(R.id.lcTrainCnt)).setText(String.format(Locale.US, "%d", c.trainCnt));
            // The lock shows when payed is above zero. INVISIBLE rather than GONE keeps its space,
            // so rows stay aligned.
            v.findViewById(R.id.lcLocked).setVisibility(payed.get(position) > 0 ? View.VISIBLE : View.INVISIBLE);
            return v;
        }
    }
}
