/*
 * Robolectric tests of the app's start path and main screens. They cover the splash delay and
 * first-start greetings, the four main tabs and menu, and the home tab's active program day. They
 * also cover buying pro through billing, ad pacing, the order of start-up prompts and the two
 * outcomes of the rate dialog. State is seeded through the myprefs shared preferences, the app
 * database, and a private static paid flag inside BillingService set by reflection and reset after
 * each test. Time rules are driven by storing timestamps some minutes in the past or future, while
 * delays on the main looper are advanced with ShadowLooper.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.appodeal.ads.Appodeal;
import com.rd.PageIndicatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import billing.BillingService;
import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexData;
import taltelin.mlhome.classes.Dialogs;
import taltelin.mlhome.classes.Money;
import taltelin.mlhome.classes.State;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.PreRate;
import taltelin.mlhome.helpers.Utils;

/** Start, main screen, home tab, pro screen, ads and the start-up prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() throws Exception {
        // Runs after every test, so a paid flag set in one test cannot turn pro on in the next.
        setStorePaid(false);
    }

    /** The billing stand-in answers unpaid; only this test code sets it paid. */
    private static void setStorePaid(boolean paid) throws Exception {
        // set is given a null target, so the field is static; it is private, hence setAccessible.
        Field field = BillingService.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    /** Stores in myprefs, under key, the time the given minutes ago (as the app's timers do). */
    private void minutesAgo(String key, int minutes) {
        // A negative minutes value yields a future time, e.g. -3 * 24 * 60 stores a moment three
        // days ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -minutes);
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putString(key, Utils.getDateLine(c, "--")).commit();
    }

    private Activity started(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // Builds the new activity from the very intent the previous screen started, so its extras
        // reach the new screen.
        return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), i).setup().get();
    }

    /**
     * Expects a query returning one row whose first column is an integer, such as select count(*).
     */
    private int count(String query) {
        PDBHelper h = new PDBHelper(app);
        SQLiteDatabase db = h.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        h.close();
        return n;
    }

    @Test
    public void splashOpensGreetingsOnFirstStartThenMain() {
        Activity splash = Robolectric.buildActivity(SplashFragment.class).create().get();
        // 799 ms is just under the splash delay, so nothing has started; one more millisecond
        // reaches 800 ms and the splash finishes.
        ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // With no earlier start recorded, the splash leads to the greetings pager rather than the
        // main screen.
        Greetings g = (Greetings) started(splash, Greetings.class);

        ViewPager pager = g.findViewById(R.id.pager);
        PageIndicatorView dots = g.findViewById(R.id.pageIndicatorView);
        TextView next = g.findViewById(R.id.msNext);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getCount());
        // Each tap on next moves the pager and the dots by one page; on the last page the button
        // shows the msNext text, and a third tap finishes the greetings and opens the main screen.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dots.getSelection());
        next.performClick();
        assertEquals(app.getString(R.string.msNext), next.getText().toString());
        next.performClick();
        assertTrue(g.isFinishing());
        started(g, MainActivity.class);

        // Later starts go straight to the main screen.
        splash = Robolectric.buildActivity(SplashFragment.class).setup().get();
        // Because a start has already gone through the greetings, the same 800 ms now leads to
        // MainActivity.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        started(splash, MainActivity.class);
    }

    @Test
    public void splashLeftBeforeItsDelayStillOpensOnReturn() {
        ActivityController<SplashFragment> c = Robolectric.buildActivity(SplashFragment.class).setup();
        // Left after 400 ms: while stopped, even 1000 ms more must start nothing; after returning,
        // the next screen must open within 800 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        c.pause().stop();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(next(c.get()));
        c.restart().start().resume();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertTrue(c.get().isFinishing());
        assertEquals(Greetings.class.getName(), next(c.get()).getComponent().getClassName());
    }

    @Test
    public void skipLeavesGreetingsForMain() {
        Greetings g = Robolectric.buildActivity(Greetings.class).setup().get();
        // msMiss leaves the greetings at once and opens the main screen.
        g.findViewById(R.id.msMiss).performClick();
        started(g, MainActivity.class);
    }

    @Test
    public void mainScreenHasFourTabsAndMenu() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.mainPokVP);
        String[] titles = app.getResources().getStringArray(R.array.mainTabs);
        assertEquals(4, vp.getAdapter().getCount());
        Class<?>[] pages = {Home.class, AllComplexes.class, MActivitys.class, Statistics.class};
        for (int i = 0; i < 4; i++) {
            // Switching without smooth scrolling and then idling lets the pager attach that page's
            // fragment, which must then be found in the fragment manager with a view.
            vp.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], vp.getAdapter().getPageTitle(i));
            boolean shown = false;
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                shown |= f.getClass() == pages[i] && f.getView() != null;
            assertTrue(pages[i].getSimpleName(), shown);
        }
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill, so its items can be
        // selected directly.
        Menu menu = new PopupMenu(a, null).getMenu();
        a.onCreateOptionsMenu(menu);
        int[] items = {R.id.menu_list, R.id.menu_measure, R.id.menu_pro, R.id.action_settings};
        Class<?>[] screens = {ListActivity.class, AddMeasure.class, Money2.class, MyPref.class};
        for (int i = 0; i < 4; i++) {
            // Each item must report handled (true) and start its own screen, matched by index
            // between items and screens.
            assertTrue(a.onOptionsItemSelected(menu.findItem(items[i])));
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    private View homeView(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof Home) return f.getView();
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeTabShowsActiveDayAndItsActions() {
        // Program 2 is active and the next workout is planned three days ahead, so the home tab
        // shows the plan text rather than missed.
        Complex.setActiveComplex(app, 2);
        minutesAgo("nextwk", -3 * 24 * 60);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeView(a);
        ComplexData day = new ComplexData(a, 2);
        // pName is 0-based, so program 2 takes index 1.
        String name = app.getResources().getStringArray(R.array.pName)[1] + ", Level 1, day 1.";
        assertEquals(name, ((TextView) home.findViewById(R.id.mainProgName)).getText().toString());
        assertEquals(String.valueOf(day.lAct.size()), ((TextView) home.findViewById(R.id.mainCCount)).getText().toString());
        // trainTime is in seconds and shown as minutes:seconds, e.g. 754 becomes 12:34; %.0f
        // rounds the calories to a whole number.
        assertEquals(String.format("%02d:%02d", day.trainTime / 60, day.trainTime % 60), ((TextView) home.findViewById(R.id.mainCLen)).getText().toString());
        assertEquals(String.format("%.0f", day.trainCalories), ((TextView) home.findViewById(R.id.mainCCal)).getText().toString());
        assertEquals(day.lAct.size(), ((LinearLayout) home.findViewById(R.id.mainActsView)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainActsViewL).getVisibility());
        TextView next = home.findViewById(R.id.dtdNTrainM);
        assertTrue(next.getText().toString().startsWith(app.getString(R.string.planworkout)));

        // Start opens a dialog naming the same program day as the home tab.
        home.findViewById(R.id.hStart).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(name, ((TextView) d.findViewById(R.id.dseProgram)).getText().toString());
        d.dismiss();

        home.findViewById(R.id.hChoose).performClick();
        Intent i = next(a);
        assertEquals(ViewComplex.class.getName(), i.getComponent().getClassName());
        // Choose opens ViewComplex for the active program id 2.
        assertEquals(2, i.getIntExtra("CID", -1));

        home.findViewById(R.id.mainExercisesClick).performClick();
        assertEquals(SwipeViewOfExercises.class.getName(), next(a).getComponent().getClassName());

        home.findViewById(R.id.hFastWorkout).performClick();
        // The fast-workout button jumps the main pager to tab 2, the MActivitys page.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.mainPokVP)).getCurrentItem());

        // A planned date that has passed shows "missed".
        minutesAgo("nextwk", 24 * 60);
        // A planned time one day in the past reads as missed; a fresh MainActivity is built so the
        // home tab reads the new value.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.train_missed), ((TextView) homeView(a).findViewById(R.id.dtdNTrainM)).getText().toString());
    }

    @Test
    public void proScreenBuysThroughBilling() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Money2.Start(host);
        Money2 m = (Money2) started(host, Money2.class);
        // Started without the completed-all extra, the screen keeps that text hidden.
        assertEquals(View.GONE, m.findViewById(R.id.needShowCompletedAllTextL).getVisibility());
        m.findViewById(R.id.money2Button).performClick();
        // While billing answers unpaid, buying shows the refusal toast, pro stays off and
        // paid-only programs keep their payed = 1 rows.
        assertEquals(app.getString(R.string.pro_toast_no), ShadowToast.getTextOfLatestToast());
        assertFalse(Money.isProEnabled(app));
        assertTrue(count("select count(*) from tcomplextrain where payed = 1") > 0);

        setStorePaid(true);
        m.findViewById(R.id.money2Button).performClick();
        assertTrue(Money.isProEnabled(app));
        // After a paid purchase no row in either program table is left marked payed, so every
        // program is open.
        assertEquals(0, count("select count(*) from tcomplextrain where payed = 1") + count("select count(*) from tcomplex where payed = 1"));
        assertEquals(app.getString(R.string.money2HasPro), ((TextView) m.findViewById(R.id.money2Title)).getText().toString());
        assertEquals(View.GONE, m.findViewById(R.id.money2Button).getVisibility());

        // StartCompletedAll opens the same screen with the completed-all text shown.
        Money2.StartCompletedAll(host);
        m = (Money2) started(host, Money2.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.needShowCompletedAllTextL).getVisibility());
    }

    @Test
    public void adsFollowTypeGapAndPro() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.mainPokVP);
        Ads ads = new Ads(a);
        // Baseline of the ad library's shown count; each step below expects it unchanged or raised
        // by exactly one.
        int shown = Appodeal.getShownCount();
        // Right after the start (set two minutes back) no swipe ad, and no timed type.
        vp.setCurrentItem(1);
        ads.showBigBannerAlways(2);
        assertEquals(shown, Appodeal.getShownCount());
        ads.showBigBannerAlways(1);
        assertEquals(++shown, Appodeal.getShownCount());
        minutesAgo("canShowInTime", 4);
        // Even with the gap passed, type 9 is not shown, while the tab swipe that follows is shown
        // and counts as the latest ad.
        ads.showBigBannerAlways(9);
        assertEquals(shown, Appodeal.getShownCount());
        vp.setCurrentItem(2);
        assertEquals(++shown, Appodeal.getShownCount());
        // The ad just shown restarts the 180 s gap.
        ads.showBigBannerAlways(7);
        assertEquals(shown, Appodeal.getShownCount());
        // A last ad exactly 3 minutes back meets the 180 s gap, so type 7 is now shown.
        minutesAgo("canShowInTime", 3);
        ads.showBigBannerAlways(7);
        assertEquals(++shown, Appodeal.getShownCount());

        // With pro on, neither ad types nor a tab swipe raise the count, even ten minutes after
        // the last ad.
        Money.setProEnabled(app);
        minutesAgo("canShowInTime", 10);
        ads.showBigBannerAlways(1);
        ads.showBigBannerAlways(2);
        vp.setCurrentItem(3);
        assertEquals(shown, Appodeal.getShownCount());
    }

    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startPromptsInTheirOrder() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after it is set to null.
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Seeds the completed-all flag and an offer time six days back, so both of those prompts
        // are due.
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putBoolean("setAllWorkoutsCompleted", true).commit();
        minutesAgo("needToShowBuyPro", 6 * 24 * 60);
        // A saved workout comes first, connected or not.
        new State(app).saveState();
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialogs.showDialogs(a);
        // Offline, the saved workout's resume question still appears, and nothing is started.
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.questTitle), shadowOf(resume).getTitle().toString());
        resume.dismiss();
        assertNull(next(a));
        // Clearing the saved state lets the later calls reach the other prompts.
        State.nullState(app);
        // Without a connection nothing else.
        Dialogs.showDialogs(a);
        assertNull(next(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(cm).setActiveNetworkInfo(net);
        // Online, the completed-all flag leads to Money2 with completedAll true; the next call
        // shows the plain offer instead.
        Dialogs.showDialogs(a);
        Intent i = next(a);
        assertEquals(Money2.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("completedAll", false));
        Dialogs.showDialogs(a);
        i = next(a);
        assertEquals(Money2.class.getName(), i.getComponent().getClassName());
        assertFalse(i.getBooleanExtra("completedAll", false));
        // The offer waits 6 days; the rate prompt comes once, at the fifth start that reaches it.
        for (int n = 1; n <= 4; n++) {
            Dialogs.showDialogs(a);
            assertNull(next(a));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The fifth call after the offer shows the rating dialog; a further call shows nothing.
        Dialogs.showDialogs(a);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(rate.findViewById(R.id.rating_bar_0) instanceof RatingBar);
        rate.dismiss();
        Dialogs.showDialogs(a);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With pro: no congratulations and no offer.
        Money.setProEnabled(app);
        // With pro on, the same flags seeded again must start nothing in two calls.
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putBoolean("setAllWorkoutsCompleted", true).commit();
        minutesAgo("needToShowBuyPro", 7 * 24 * 60);
        Dialogs.showDialogs(a);
        Dialogs.showDialogs(a);
        assertNull(next(a));
    }

    @Test
    public void rateHighOpensStoreLowSendsFeedback() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Rating 5 leads straight to this package's store page; setRating alone triggers it.
        PreRate.init(a, "to@example.org", "Subject", true).showIfNeed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar_0)).setRating(5);
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        PreRate.init(a, "to@example.org", "Subject", true).showIfNeed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar_0)).setRating(2);
        assertNull(next(a));
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) feedback.findViewById(R.id.etEmailText)).setText("More stretching");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does;
        // recipient, subject and typed text must all arrive in it.
        Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:to@example.org", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More stretching", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
