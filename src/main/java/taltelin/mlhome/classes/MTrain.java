/*
 * Models one workout: a list of exercise ids run for a number of cycles, with get-ready, work and
 * rest durations in seconds. The constructors copy the list and set totalTime from getTrainTime,
 * which counts each type-2 exercise as two work periods. stTrain packs the settings into an Intent
 * for the training screen. saveTraining reads trainTimeInFact, currentAct, currentCycle and
 * workSeconds, so setTrainTimeInFact and those fields must be set first. It writes a row to
 * tdcomplex and stores a next-workout date in "myprefs", which trainMissed and getWdate read back.
 */
package taltelin.mlhome.classes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.SortTrainActivity;
import taltelin.mlhome.Training;

public class MTrain {
    /**
     * -1 means no linked complex: saveTraining then skips Complex.setCTrainDone, but still stores
     * -1 in ctid.
     */
    public int ComplexID = -1;
    public int restoredTime = 0;
    public Boolean trainFinished = false;

    /**
     * Own copy of the exercise ids in run order; getExercisesDoneInFact and getActivitiesDone
     * index into it by currentAct.
     */
    public ArrayList<Integer> lAct = null;
    public int restTime = 0;
    public int periodDo = 30;
    public int getRearyTime = 0;
    public int cycles = 1;
    public Boolean nullState = false;

    public int totalTime = 0;
    public int currentAct = 0;
    public int currentCycle = 0;
    public long startTime = 0;
    public double totalCalory = 0;


    public String actstr = "";
    Context cont;
    private Boolean mySort = false;
    private int trainTimeInFact = 0;

    /**
     * Assumes 450 kcal per hour of work, e.g. 600 workSeconds gives 75, plus totalCalory restored
     * from a saved session.
     */
    public float getConsumedCalories() {
        return (float) totalCalory + workSeconds * 450f / 3600f;
    }

    public int seconds = 0;
    public int workSeconds = 0;
    /**
     * Taken once at construction and saved as mdate, so the row carries the session's start and
     * not its save time.
     */
    private String startTimeForFB = "";

    /**
     * Leaves mySort false, so stTrain from an instance made here always targets Training.
     */
    MTrain(Context c, List<Integer> l, Integer rest, Integer doT, Integer gr, Integer cycles) {
        cont = c;
        this.cycles = cycles;
        lAct = new ArrayList<>(l);
        restTime = rest;
        periodDo = doT;
        getRearyTime = gr;
        setWorkData();
    }
    public MTrain(Context c, List<Integer> l, Integer rest, Integer doT, Integer gr, Integer cycles, Boolean mySort) {
        cont = c;
        this.cycles = cycles;
        lAct = new ArrayList<>(l);
        restTime = rest;
        periodDo = doT;
        getRearyTime = gr;
        this.mySort = mySort;
        setWorkData();
    }

    private void setWorkData() {
        startTimeForFB = Utils.getNowToDb();
        // Set before the empty check, so an empty list still gets actstr.
        actstr = Utils.getStringFromList(lAct, " ");
        if (lAct == null || lAct.size() == 0) return;
        for (int i = 0; i < lAct.size(); i++) {
            MActivity m = new MActivity(cont, lAct.get(i));
            if (m.id > 100) {
                totalTime += periodDo;
            } else {
                totalTime += cycles * (restTime + periodDo * m.mtype + getRearyTime);
            }
        }
        // This value replaces whatever the loop above added up.
        totalTime = getTrainTime(cont, lAct, periodDo, restTime, getRearyTime, cycles);
    }

    /**
     * Returns 3 when totalTime is over 900 s, there are more than 15 exercises, or both pauses are
     * zero. Because over-900 already returned 3, the middle branch only matches totalTime ≤ 420
     * with ≤ 10 exercises and a rest or get-ready over 5 s, giving 1. For example, 400 s, 8
     * exercises and rest 10 gives 1, while 600 s gives 2.
     */
    public Integer getHard() {
        Integer result = 0;
        if (totalTime > 900 || lAct.size() > 15 || (restTime == 0 && getRearyTime == 0)) result = 3;
        else if ((totalTime > 900 || totalTime <= 420) && lAct.size() <= 10 && (restTime > 5 || getRearyTime > 5))
            result = 1;
        else result = 2;
        return result;
    }


    /**
     * mySort swaps the target for SortTrainActivity and adds SET_WORKOUT; "autonext" is always
     * true.
     */
    public Intent stTrain() {
        Intent intent = new Intent(cont, Training.class);
        if (mySort) {
            intent = new Intent(cont, SortTrainActivity.class);
            intent.putExtra("SET_WORKOUT", true);
        }
        intent.putExtra("lact", Utils.getStringFromList(lAct, " "));
        intent.putExtra("resttime", restTime);
        intent.putExtra("perioddo", periodDo);
        intent.putExtra("autonext", true);
        intent.putExtra("getrtime", getRearyTime);
        intent.putExtra("cycles", cycles);
        intent.putExtra("complexid", ComplexID);
        return intent;
    }

    /**
     * 0 means no measured time, so it is estimated from exercises reached. Example: 5 done with
     * get-ready 5, rest 10, work 30 gives 5 × 45 = 225.
     */
    public void setTrainTimeInFact(int sec) {
        trainTimeInFact = sec;
        if (trainTimeInFact == 0)
            trainTimeInFact = (getActivitiesDone() * (getRearyTime + restTime + periodDo));
    }

    /**
     * Counts the current exercise as done, across 0-based cycles. Example: currentCycle 1, 4
     * exercises, currentAct 2 gives 1 × 4 + 2 + 1 = 7.
     */
    private int getActivitiesDone() {
        int result = 0;
        if (cycles == 1) {
            result = currentAct + 1;
        } else {
            result = currentCycle * lAct.size() + currentAct + 1;
        }
        return result;
    }

    /**
     * In the first cycle, returns the ids up to and including currentAct, or the whole list once
     * currentAct has passed its end. Any later cycle returns the whole list.
     */
    private String getExercisesDoneInFact() {
        if (currentCycle == 0) {
            if (currentAct >= lAct.size())
                return actstr;
            ArrayList<Integer> result = new ArrayList<>();
            for (int i = 0; i <= currentAct; i++)
                result.add(lAct.get(i));
            return Utils.getStringFromList(result, " ");
        }
        return actstr;
    }


    public void saveTraining() {
        if (ComplexID != -1)
            Complex.setCTrainDone(cont, ComplexID);
        PDBHelper mDBHelper = new PDBHelper(cont);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ldoing", trainTimeInFact);
        // Calories are truncated to whole kcal for the integer column.
        cv.put("lcalory", (int) getConsumedCalories());
        cv.put("ctid", ComplexID);
        cv.put("actids", getExercisesDoneInFact());
        cv.put("mdate", startTimeForFB);

        mDb.insert("tdcomplex", null, cv);
        mDb.close();
        mDBHelper.close();
        setNextWDate();
    }


    /**
     * Integer division, so the mean of per-exercise difficulty is truncated, e.g. 2, 3, 3 gives 2.
     */
    Integer getAvgHard() {
        if (lAct == null || lAct.size() == 0) return 0;
        int result = 0;
        for (int i = 0; i < lAct.size(); i++) {
            result += ExerciseData.getMHard(cont, lAct.get(i));
        }
        return result / lAct.size();
    }

    /**
     * Example: 3 exercises, one of type 2, work 30, get-ready 5, rest 10, 2 cycles: (3 + 1) × 30 +
     * 3 × 15 = 165, times 2 = 330.
     */
    static int getTrainTime(Context cont, ArrayList<Integer> lAct, int perioddo, int rest, int rartime, int cycles) {
        int result;
        if (lAct == null || lAct.size() == 0) return 0;
        int add = 0;
        for (int i = 0; i < lAct.size(); i++) {
            if (ExerciseData.getMType(cont, lAct.get(i)) == 2) {
                add++;
            }
        }
        result = (lAct.size() + add) * perioddo + lAct.size() * (rartime + rest);
        return cycles * result;
    }

    /**
     * Counts only work time, at the same 450 kcal per hour. Example: 3 exercises, one of type 2,
     * work 30, 2 cycles: 240 s gives 30.
     */
    static float getTrainCalories(Context cont, ArrayList<Integer> lAct, int perioddo, int cycles) {
        if (lAct == null || lAct.size() == 0) return 0f;
        int add = 0;
        for (int i = 0; i < lAct.size(); i++) {
            if (ExerciseData.getMType(cont, lAct.get(i)) == 2) add++;
        }
        return cycles * (lAct.size() + add) * perioddo * 450f / 3600f;
    }
    public static int getTrainTime(Context cont, String lAct, int perioddo, int rest, int rartime, int cycles) {
        return getTrainTime(cont, Utils.getListFromString(lAct), perioddo, rest, rartime, cycles);
    }

    /**
     * Stores under "nextwk" the date two days after the calendar Utils.getCalendar returns,
     * formatted with "."; trainMissed compares against it.
     */
    private void setNextWDate(){
        Calendar c = Utils.getCalendar("");
        c.add(Calendar.DATE, 2);
        final String s = Utils.getDateLine(c, ".");
        SharedPreferences shared = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        shared.edit().putString("nextwk", s).apply();
    }
    /**
     * Returns false when no date was stored. Otherwise returns true when the stored date is before
     * the calendar Utils.getCalendar returns for "".
     */
    public static Boolean trainMissed(Context cont){
        SharedPreferences shared = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String s = shared.getString("nextwk", "");
        if (s.equals("")) return false;
        else {
            return Utils.getCalendar(s).before(Utils.getCalendar(""));
        }
    }
    public static String getWdate(Context cont){
        SharedPreferences shared = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        return shared.getString("nextwk","");
    }
}
