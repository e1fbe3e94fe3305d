/*
 * Builds the four-tab pager and, on each create, records an app start with Ads, deletes old
 * notifications and updates all scheduled ones. Selecting another tab asks Ads for its swipe ad.
 * onStart runs Dialogs.showDialogs, so the start-up prompts are offered on every start, including
 * returns from other screens. The menu opens the history, a new measure, pro and settings, each
 * through that screen's own Start method.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.Dialogs;
import taltelin.mlhome.classes.MNotific;
import taltelin.mlhome.classes.NorificationsSetter;

/**
 * The main screen: four tabs (home, programs, exercises, statistics) and the menu to the history,
 * a new measure, pro and settings. Each start offers the start-up prompts (Dialogs).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index of the exercises tab. getItem and selectExercises share it so they stay in step.
     */
    static final int TAB_EXERCISES = 2;
    ViewPager mainPokVP;
    Ads ads;

    /** From the splash: the greetings on a first start, else the main screen. */
    public static void Start(Activity activity) {
        // Unlike StartAnimate, no slide transition is set here.
        if (Greetings.needShowGreetings(activity)) {
            Greetings.Start(activity);
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    /**
     * Same as the main-screen branch of Start, plus the slide-in used by the other screens.
     */
    public static void StartAnimate(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ads = new Ads(this);
        ads.setAppStart();
        // Old notifications are deleted before updateAllNotifications runs over the remaining
        // ones.
        MNotific.NotifDeleteAllOld(this);
        NorificationsSetter.updateAllNotifications(this);
        mainPokVP = findViewById(R.id.mainPokVP);
        mainPokVP.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // Set after the adapter, so it fires for page changes only, not for the first page shown.
        mainPokVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether from a swipe or from selectExercises.
                ads.showOnSwipeInMain();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Dialogs.showDialogs(this);
    }

    /** Fast workout on the home tab: go to the exercises tab. */
    public void selectExercises() {
        mainPokVP.setCurrentItem(TAB_EXERCISES);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_list) {
            ListActivity.Start(this);
            return true;
        } else if (id == R.id.menu_measure) {
            // -1 opens AddMeasure on a new measure.
            AddMeasure.Start(this, -1);
            return true;
        } else if (id == R.id.menu_pro) {
            Money2.Start(this);
            return true;
        } else if (id == R.id.action_settings) {
            MyPref.Start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        /**
         * Tab count and titles both come from the mainTabs array, so getCount follows its length.
         */
        final String[] titles = getResources().getStringArray(R.array.mainTabs);

        PagesAdapter(FragmentManager fm) {
            // Fragments are kept by this adapter, and unshown tabs receive
            // setUserVisibleHint(false) instead of a held-back lifecycle.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // 0, 1 and TAB_EXERCISES get their own tab; every higher index, such as 3, gets
            // Statistics.
            switch (position) {
                case 0:
                    return Home.init();
                case 1:
                    return AllComplexes.init();
                case TAB_EXERCISES:
                    return MActivitys.init();
                default:
                    return Statistics.init();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
