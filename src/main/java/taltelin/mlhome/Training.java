/*
 * Runs a timed workout screen that steps through a list of exercises and cycles, showing video or
 * photos, speaking descriptions and counting calories. onCreate builds the plan in MTrain either
 * from intent extras or from a saved State. The start button hands control to
 * startTrainingConnector and startStep, which are driven by two Handler runnables: timerStep ends
 * each prepare, work or rest step and calls startStep again, while timerRunnable shows the elapsed
 * and remaining time for the whole workout. onStop pauses and saves progress into State so that a
 * launch with "restoreMe" can resume. Finishing or exiting saves the training, clears the state
 * and shows a summary dialog.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.Locale;

import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.ComplexTrain;
import taltelin.mlhome.classes.ExerciseData;
import taltelin.mlhome.classes.MActivity;
import taltelin.mlhome.classes.MSettings;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.MTrainConnector;
import taltelin.mlhome.classes.PauseActivity;
import taltelin.mlhome.classes.PlaySource;
import taltelin.mlhome.classes.Sounds;
import taltelin.mlhome.classes.State;
import taltelin.mlhome.classes.TTS2;
import taltelin.mlhome.helpers.CircleSegmentBar;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.helpers.evp.EasyVideoPlayer;

import static taltelin.mlhome.classes.ExerciseData.VideoType.video;

public class Training extends AppCompatActivity {
    EasyVideoPlayer tVideo;
    RelativeLayout tlPhoto;
    ImageView tPause, tButStart;
    ImageView tNext;
    ImageView tImg;
    TextView tStatus;
    TextView timePassed;
    TextView tDescr1;
    ScrollView tDescrScr;
    TextView tTimeOstalos;
    TextView tTimeElapsed;
    TextView tTrFrom;
    Sounds sounds;
    LinearLayout tlStats;
    CircleSegmentBar pBarOverallStatus;
    PlaySource playSource;
    /**
     * pa is paused and resumed by clickPause, onStop and onStart; its deltaA is taken off step
     * time and its deltaT off total time.
     */
    PauseActivity pa;
    /**
     * pab is only resumed in nextStepNotAuto when its onPause flag is set; its deltaT is also
     * taken off total time.
     */
    PauseActivity pab;
    Ads ads;
    LinearLayout progressShow;
    long secPassedFromstart = 0; //Прошло секундам от старта программки
    /**
     * Whole seconds of the workout, seeded from the restored total; onStop saves it and
     * finishSetup reports it as the actual training time.
     */
    int secPassedFromstartInt;
    LinearLayout tlStatus;
    TextView tCalory;
    LinearLayout tCaloryShow;
    Handler timerHandler;
    Activity activity;
    MSettings ms;
    MTrain mt;
    MTrainConnector mtc;
    MActivity ma;
    Menu menu;
    /**
     * Makes the first start press set mt.startTime and launch timerRunnable once only.
     */
    Boolean firstclick = true;
    /**
     * Set by the first start press; onStop pauses only after it is set, and onStart shows the
     * intro text until then.
     */
    Boolean workoutstarted = false;
    int secprv;
    TTS2 tts;

    @Override
    protected void onDestroy() {
        // Stops pending timer callbacks, closes speech, drops saved State and releases the video
        // before the activity goes away.
        clearData();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are applied before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_training);

        //region Views
        tVideo = findViewById(R.id.tVideo);
        tlPhoto = findViewById(R.id.tlPhoto);
        tStatus = findViewById(R.id.tStatus);
        tPause = findViewById(R.id.tPause);
        pBarOverallStatus = findViewById(R.id.pBarOverallStatus);
        timePassed = findViewById(R.id.timePassed);
        tNext = findViewById(R.id.tNext);
        progressShow = findViewById(R.id.progressShow);
        tButStart = findViewById(R.id.tButStart);
        tlStatus = findViewById(R.id.tlStatus);
        tDescr1 = findViewById(R.id.tDescr1);
        tDescrScr = findViewById(R.id.tDescrScr);
        tTimeElapsed = findViewById(R.id.tTimeElapsed);
        tTrFrom = findViewById(R.id.tTrFrom);
        tCalory = findViewById(R.id.tCalory);
        tCaloryShow = findViewById(R.id.tCaloryShow);
        tTimeOstalos = findViewById(R.id.tTimeOstalos);
        tlStats = findViewById(R.id.tlStats);
        tImg = findViewById(R.id.tImg);

        //endregion
        activity = this;
        pa = new PauseActivity();
        pab = new PauseActivity();
        ads = new Ads(this);
        ms = new MSettings(this);
        sounds = new Sounds(this);
        tts = new TTS2(this);
        firstclick = true;
        prepareVW();
        // An orientation setting of 2 selects landscape; every other value selects portrait.
        setRequestedOrientation(ms.orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Звуки
        sounds.clear();
        sounds = new Sounds(activity);
        //МОДЕЛИ
        if (getIntent().hasExtra("restoreMe")) {
            State state = new State(this);
            state.restoreState();
            mt = new MTrain(activity, Utils.getListFromString(state.listID), state.restT, state.doT, state.readyT, state.cycles, false);
            mt.ComplexID = state.complexID;
            mt.restoredTime = state.totalTime;
            secPassedFromstartInt = state.totalTime;
            mt.currentAct = state.currentAct;
            mt.currentCycle = state.currentCycle;
            mt.totalCalory = state.totalCalory;
            State.nullState(this);
        } else {
            // Fresh path: the exercise list comes from "lact" and the timings from "resttime",
            // "perioddo", "getrtime" and "cycles".
            mt = new MTrain(activity, Utils.getListFromString(getIntent().getExtras().getString("lact")), getIntent().getExtras().getInt("resttime"), getIntent().getExtras().getInt("perioddo"), getIntent().getExtras().getInt("getrtime"), getIntent().getExtras().getInt("cycles"), false);
            mt.ComplexID = getIntent().getExtras().getInt("complexid");
        }
        // With no exercises there is nothing to run, so the screen closes with a message.
        if (mt == null || mt.lAct.size() == 0) {
            Utils.toast(this, getString(R.string.TrainingND));
            clearData();
            finish();
        }
        timerHandler = new Handler();
        pBarOverallStatus.setProgressIndeterminateAnimation(2000);
        tButStart.setVisibility(View.VISIBLE);
        progressShow.setVisibility(View.GONE);
        tCalory.setText("0.0");
        // Shows the current exercise over all exercises across all cycles; for example, 5
        // exercises and 3 cycles start as "0/15".
        tTrFrom.setText(String.format(Locale.US, "%d/%d", mt.currentAct, mt.lAct.size() * mt.cycles));
        // Remaining time is the planned total minus the restored seconds, in mm:ss; for example,
        // 200 seconds gives "03:20".
        tTimeOstalos.setText(String.format(Locale.US, "%02d:%02d", ((mt.totalTime - mt.restoredTime) / 60), ((mt.totalTime - mt.restoredTime) % 60)));
        tTimeElapsed.setText(String.format(Locale.US, "%02d:%02d", (((mt.restoredTime) / 60)), ((mt.restoredTime) % 60)));
        // The start video is recorded as stopped; onStart plays it while the workout has not
        // begun.
        playSource = new PlaySource(video, R.raw.vdstart);
        playSource.status = PlaySource.Status.STOP;

    }

    void prepareVW()
    {
        tVideo.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // The video loops, plays by itself and shows no controls; showVideo sets loop and autoplay
        // again for each new source.
        tVideo.setLoop(true);
        tVideo.setAutoPlay(true);
        tVideo.disableControls();
    }

    /**
     * Each exercise gets a new MActivity and a new MTrainConnector, so step state starts over at
     * the connector's initial step.
     */
    private void startTrainingConnector() {
        ma = new MActivity(activity, mt.lAct.get(mt.currentAct));
        mtc = new MTrainConnector(mt.getRearyTime, mt.periodDo, mt.restTime, ma.sides);
        int total = mt.lAct.size() * mt.cycles;
        // Gives a 1-based position across cycles; for example, with 4 exercises, currentCycle 1
        // and currentAct 2, the position is 4*1+2+1 = 7 of 8 for two cycles.
        int current = mt.lAct.size() * mt.currentCycle + mt.currentAct + 1;
        tTrFrom.setText(String.format(Locale.US, "%d/%d", current, total));
        setTitle(ma.name);
        tDescr1.setText(ma.descr);
        // Scrolls the new description back to its top.
        tDescrScr.scrollTo(0,0);
        startStep();
    }

    /**
     * Runs the step held in mtc.step and then advances mtc.step, so that the next call, made by
     * timerStep or nextStepGo, runs the following step.
     */
    private void startStep() {
        if (mtc == null || ma == null || mt == null || pa == null)
            return;
        // Resets the step clock, and clears deltaA so pauses in earlier steps don't shorten this
        // one.
        mtc.startT = System.currentTimeMillis();
        pa.startActivity = mtc.startT;
        pa.deltaA = 0;
        mtc.workoutNow = (mtc.step == 1);
        // A zero-length prepare step goes straight to work, and a zero-length rest goes straight
        // to the next exercise.
        if (mtc.step == 0 && mtc.readyT == 0) mtc.step = 1;
        if (mtc.step == 2 && mtc.restT == 0) mtc.step = 3;
        if (mtc.step == 0) { //Prepare
            if (tts != null) tts.setTextAndSpeak(ma.descr);
            tStatus.setText(getString(R.string.t_getready));
            mtc.stepLength = mtc.readyT;
            pBarOverallStatus.setProgress(0);
            sounds.play(Sounds.Step.prepare);
            timerHandler.postDelayed(timerStep, 0);
            showVideo(ma.videoType, ma.photos);
            // Each step adds one second to the planned total, which matches timerStep ending a
            // step only after its seconds exceed stepLength.
            mt.totalTime++;
        }
        if (mtc.step == 1) { //workout
            tStatus.setText(getString(R.string.t_doactivity));
            // Without a prepare step, the media and spoken description were not started yet, so
            // the work step starts them.
            if (mtc.readyT == 0 ) {
                showVideo(ma.videoType, ma.photos);
                if (tts != null) tts.setTextAndSpeak(ma.descr);
            }

            // astep 1 is the second side: the other-side prompt and sound play, and photosOther is
            // shown.
            if (mtc.astep == 1) {
                tStatus.setText(getString(R.string.t_otherleg));
                if (tts != null) tts.otherSide();
                sounds.play(Sounds.Step.otherSide);
                showVideo(ma.videoType, ma.photosOther);
            } else sounds.play(Sounds.Step.work);
            mtc.stepLength = mtc.doT;
            pBarOverallStatus.setProgress(0);
            timerHandler.postDelayed(timerStep, 0);
            mt.totalTime++;
            mtc.workoutNow = true;
            secprv=0;
        }
        if (mtc.step == 2) { //rest
            if (tts != null) tts.stopSpeak();
            showVideo(video, R.raw.vdrest);
            tStatus.setText(getString(R.string.t_rest));
            mtc.stepLength = mtc.restT;
            pBarOverallStatus.setProgress(0);
            sounds.play(Sounds.Step.rest);
            timerHandler.postDelayed(timerStep, 0);
            mt.totalTime++;
        }
        // For example, with 3 exercises and 2 cycles, finishing exercise index 2 in cycle 0 moves
        // to cycle 1 at exercise 0, and the same exercise in cycle 1 ends the workout.
        if (mtc.step == 3) { //Next
            if (tts != null) tts.stopSpeak();
            if (mt.currentAct + 1 == mt.lAct.size()) { //last activity
                if (mt.currentCycle + 1 == mt.cycles) { //last cycle
                    activityDone();
                } else { //next cycle
                    mt.currentCycle++;
                    mt.currentAct = 0;
                    startTrainingConnector();
                }
            } else { //next activity
                mt.currentAct++;
                startTrainingConnector();
            }

        } else { //next step
            // For a two-sided exercise (mtype 2), the first work pass sets astep and keeps step at
            // 1, so work runs again for the other side before rest.
            if (mtc.mtype == 2 && mtc.step == 1 && mtc.astep == 0) {
                mtc.astep = 1;
            } else {
                mtc.step++;
            }
        }

    }


    //VIEWS
    public void nextStepNotAuto(View v) {
        // Hides the start button and shows the progress area and the description.
        tButStart.setVisibility(View.GONE);
        progressShow.setVisibility(View.VISIBLE);
        tDescr1.setVisibility(View.VISIBLE);
        // Only the first press starts the workout clock and timerRunnable, and records the start
        // time in pa.
        if (firstclick) {
            mt.startTime = System.currentTimeMillis();
            timerHandler.postDelayed(timerRunnable, 0);
            pa.startTraining = mt.startTime;
            firstclick = false;
        }
        // Builds the connector from mt.currentAct, which after a restore is the saved exercise.
        startTrainingConnector();
        if (pab.onPause) {
            pab.onPause = false;
            pab.play();
            timerHandler.postDelayed(timerRunnable, 0);
        }
        workoutstarted = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_training, menu);
        this.menu = menu;
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On return, the media for the current step is shown again, and a workout that onStop
        // paused is resumed.
        if (mtc != null && ma != null && pa != null) {
            if (mtc.step <=2) showVideo(ma.videoType, ma.photos);
            // In step 3 with a rest length, the rest video is shown.
            if (mtc.step == 3 && mtc.restT > 0) showVideo(video, R.raw.vdrest);
            if (pa.onPause) {
                setStart();
            }
        }
        // Before the start, the intro text, the title and the start video are shown.
        if (!workoutstarted) {
            tDescr1.setText(R.string.tr_start);
            tDescrScr.scrollTo(0, 0);
            setTitle(getString(R.string.ttr_st_title));

            if (playSource != null) showVideo(playSource.type, playSource.idSource);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mt != null && !mt.trainFinished) {
            // Before the start nothing runs: a pause flag set here would make the pause button
            // resume instead.
            if (workoutstarted) setPause();

            State state = new State(this);

            // A ComplexID of -1 marks a custom exercise list; both branches save the list string.
            if (mt.ComplexID != -1) {
                state.complexID = mt.ComplexID;
                state.listID = mt.actstr;
            } else {
                state.listID = mt.actstr;
                state.complexID = -1;
            }

            state.restT = mt.restTime;
            state.doT = mt.periodDo;
            state.readyT = mt.getRearyTime;
            state.cycles = mt.cycles;
            state.totalCalory = mt.getConsumedCalories();
            // The saved total is the seconds computed by timerRunnable, which resumes from it as
            // restoredTime.
            state.totalTime = secPassedFromstartInt;
            state.currentCycle = mt.currentCycle;
            state.currentAct = mt.currentAct;
            state.saveState();
        }
        if (tts != null) tts.stopSpeak();
        // nullState is set on exit or finish, together with trainFinished, so nothing was saved
        // above; clearData drops the state that an earlier stop saved.
        if (mt != null && mt.nullState)
            clearData();
        // Marks the current media as stopped while the screen is hidden.
        if (playSource != null) playSource.status = PlaySource.Status.STOP;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exiting during the workout saves the training and shows the summary; before the start,
        // the screen just closes.
        if (id == R.id.menu_t_exit) {
            if (mtc != null && mt != null) {
                mtc.saveTraining = true;
                mt.nullState = true;
                activityDone();
            } else {
                finish();
            }
            return true;
        } else if (id == R.id.menu_t_sound) {
            if (sounds != null && tts != null) {
                sounds.update();
                tts.update();
                // The icon follows sounds.temSoundOff after both sound and speech have updated.
                item.setIcon(!sounds.temSoundOff ? R.drawable.ic_action_sound_on : R.drawable.ic_action_sound_off);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Resumes pa, speaks the description again during prepare or work, and posts both timers at
     * once; the timers compute from timestamps minus pause deltas, so ticks skipped while paused
     * are not counted.
     */
    private void setStart() {
        if (pa != null) {
            pa.onPause = false;
            pa.play();
        }
        if (mtc != null && (mtc.step == 0 || mtc.step == 1)) {
            if (ma != null) {
                if (tts != null) tts.setTextAndSpeak(ma.descr);
            }
        }
        timerHandler.postDelayed(timerStep, 0);
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Removing both callbacks stops the timers; the pa.onPause flag is what clickPause and onStart
     * read to choose between resume and pause.
     */
    private void setPause() {
        if (pa != null) {
            pa.onPause = true;
            pa.paused();
        }
        if (tts!= null) tts.stopSpeak();
        timerHandler.removeCallbacks(timerStep);
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * When onCreate closes an empty plan, this runs before timerHandler exists, so the exceptions
     * from the null handler are caught and ignored. tts is set to null so a later call skips
     * closing it again.
     */
    public void clearData() {
        try {
            timerHandler.removeCallbacks(timerStep);
        } catch (Exception ignored) {
        }
        try {
            timerHandler.removeCallbacks(timerRunnable);
        } catch (Exception ignored) {
        }
        if (tts != null) {
            tts.close();
            tts = null;
        }
        State.nullState(this);
        tVideo.release();
    }


    // TIMERS
    Runnable timerStep = new Runnable() {

        @Override
        public void run() {
            // Milliseconds into the current step, with pause time taken off.
            long millis = System.currentTimeMillis() - mtc.startT - pa.deltaA;
            int seconds = (int) (millis / 1000);
            // millis/10 divided by stepLength gives a percentage; for example, 15000 ms into a
            // 30-second step gives 1500/30 = 50.
            float procent = (float) millis / 10;
            pBarOverallStatus.setProgress(procent / mtc.stepLength);
            // The step ends on the first tick after stepLength; for example, a 30-second step ends
            // when seconds reaches 31.
            if (seconds > mtc.stepLength) {
                timerHandler.removeCallbacks(timerStep);
                startStep();
            } else {
                timerHandler.postDelayed(this, 1000);
                timePassed.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                // Each tick of a work step adds one work second and refreshes the calorie count.
                if (mtc != null && mtc.workoutNow) {
                    mt.workSeconds++;
                    tCalory.setText(String.format(Locale.US, "%.1f", mt.getConsumedCalories()));
                }
            }
        }
    };

    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Milliseconds since the first start press, with both pause deltas taken off.
            long millis = System.currentTimeMillis() - mt.startTime - pa.deltaT - pab.deltaT;
            int seconds = (int) (millis / 1000);
            // Adding restoredTime makes a resumed workout continue from the saved seconds.
            mt.seconds = mt.restoredTime + seconds;
            secPassedFromstart = mt.seconds;
            secPassedFromstartInt = mt.seconds;
            int minutesE = mt.seconds / 60, secondsE = mt.seconds % 60;
            // Remaining time never shows below zero, even when the workout runs past its planned
            // total.
            int ostaloS = mt.totalTime - mt.seconds; if (ostaloS < 0) ostaloS = 0;
            int minutesO = ostaloS / 60, secondsO = ostaloS % 60;
            // Stops once this session's seconds exceed the planned total.
            if (seconds > mt.totalTime) {
                timerHandler.removeCallbacks(timerRunnable);
            } else {
                timerHandler.postDelayed(this, 1000);
                tTimeElapsed.setText(String.format(Locale.US, "%02d:%02d", minutesE, secondsE));
                tTimeOstalos.setText(String.format(Locale.US, "%02d:%02d", minutesO, secondsO));
            }
        }

    };



    //FINISH DIALOG
    private void activityDone() {
        // Saves and closes out the workout, then shows the summary dialog.
        finishSetup();
        finishDialog();
    }


    private void finishSetup() {
        // Stopping timers and speech first keeps steps from advancing while the summary is shown.
        clearData();
        tNext.setVisibility(View.INVISIBLE);
        tPause.setVisibility(View.INVISIBLE);
        if (mt == null) {
            finish();
        }
        // These flags make a later onStop skip saving and clear the state instead.
        mt.nullState = true;
        mt.trainFinished = true;
        tStatus.setText(getString(R.string.t_train_complete));
        sounds.endSoundPlay();
        // Records the measured seconds as the actual training time before saving.
        mt.setTrainTimeInFact(secPassedFromstartInt);
        mt.saveTraining();
    }

    private void finishDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_train_done);
        // The dialog can't be cancelled, so only the dtdNext button leaves the screen.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dtdProgram)).setText(mt.ComplexID == -1 ? getString(R.string.customProgram) : new ComplexTrain(this, mt.ComplexID).getName());
        ((TextView) dialog.findViewById(R.id.dtdNTrain)).setText(String.format("%s %s", getString(R.string.planworkout), Utils.getDotDate(Utils.getCalendar(MTrain.getWdate(this)))));
        // With a single cycle, the dialog shows the exercises reached (currentAct+1) and the
        // measured seconds; for example, exiting at index 3 shows 4. With more cycles, it shows
        // the full count and the planned total time.
        if(mt.cycles<=1) {
            Utils.animateNumber((TextView)dialog.findViewById(R.id.dtdYpr),0, mt.currentAct+1);
            Utils.animateTime((TextView) dialog.findViewById(R.id.dtdTime), 0, mt.seconds);
        } else {
            Utils.animateNumber((TextView)dialog.findViewById(R.id.dtdYpr),0, mt.lAct.size()*mt.cycles);
            Utils.animateTime((TextView) dialog.findViewById(R.id.dtdTime), 0, mt.totalTime);
        }
        Utils.animateNumber((TextView) dialog.findViewById(R.id.dtdCalories), 0.0F, mt.getConsumedCalories());
        // Difficulty 1 to 3 picks an image; 0 and any other value leave the layout's image
        // unchanged.
        switch (mt.getHard()) {
            case 0:
                break;
            case 1:
                ((ImageView) dialog.findViewById(R.id.dtdHard)).setImageResource(R.drawable.hard1);
                break;
            case 2:
                ((ImageView) dialog.findViewById(R.id.dtdHard)).setImageResource(R.drawable.hard2);
                break;
            case 3:
                ((ImageView) dialog.findViewById(R.id.dtdHard)).setImageResource(R.drawable.hard3);
                break;
        }
        // Releases the sounds, closes the dialog, shows an ad and closes the screen.
        dialog.findViewById(R.id.dtdNext).setOnClickListener(view -> {
            if(sounds!= null){
                sounds.clear();
                sounds = null;
            }

            dialog.dismiss();
            ads.showBigBannerAlways( 1 );
            finish();
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(this,95), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void showVideo(ExerciseData.VideoType videoType, Integer photo) {
        // A photo value of -1 means there is no media, so the current media stays.
        if (photo == -1) return;
        setSurfaceVisible(videoType);
        playSource = new PlaySource(videoType, photo);
        playSource.status = PlaySource.Status.PLAY;
        if (videoType == video) {
            try {
                // The resource id is played through an android.resource URI of this package; a
                // failing source is ignored and leaves the view as it was.
                tVideo.setSource(Uri.parse("android.resource://" + this.getPackageName() + "/" + photo));
                tVideo.setLoop(true);
                tVideo.setAutoPlay(true);
            } catch (Exception ignored) {
            }

        } else {
            // Photos and other non-video types are loaded into tImg with Glide.
            Glide.with(this).load(photo).into(tImg);
        }
    }

    private void setSurfaceVisible(ExerciseData.VideoType videoType) {
        // Only one of the video view and the image view is visible at a time.
        tVideo.setVisibility(videoType == video ? View.VISIBLE : View.GONE);
        tImg.setVisibility(videoType == video ? View.GONE : View.VISIBLE);
    }

    public void clickPause(View view) {
        // Does nothing before the first start, since mtc is still null.
        if (mtc != null && pa != null) {
            if (!pa.onPause) {
                setPause();
                tPause.setImageResource(R.drawable.svg_play);
            } else {
                setStart();
                tPause.setImageResource(R.drawable.svg_pause);
            }
        }

    }

    public void nextStepGo(View view) {
        // Removing the pending tick first keeps the old timer from calling startStep a second
        // time; because startStep has already advanced mtc.step, this skips to the next step.
        timerHandler.removeCallbacks(timerStep);
        startStep();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out transition on every finish.
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }

    @Override
    public void onBackPressed() {
        // Stops timers, closes speech, drops saved State and releases the video before leaving.
        clearData();
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
}
