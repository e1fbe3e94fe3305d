/*
 * Robolectric tests of the exercise catalogue. They cover the list on the main screen (rows, item
 * clicks, checking exercises into a workout, muscle-group headers), the swipe viewer started with
 * a list of ids, and the side and media fields MActivity derives for one exercise. The screen
 * qualifier fixes a 360x640 dp window so the same rows are laid out each run, which the tests rely
 * on when they pass an adapter position to getChildAt. Activities are built afresh in each test,
 * and the main looper is idled so posted work finishes before asserting.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import taltelin.mlhome.classes.ExerciseData;
import taltelin.mlhome.classes.MActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExercisesTest {

    private static ListView openList() {
        // setup runs the activity through create, start and resume; selectExercises then switches
        // the main screen to the exercise tab, and idling lets the list bind its rows before it is
        // looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectExercises();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.stList);
    }

    private static View row(ListView list, int index) {
        // A null convertView makes the adapter inflate a fresh row, so any position can be read,
        // including one that is not on screen.
        return list.getAdapter().getView(index, null, list);
    }

    private static int resOf(ImageView image) {
        // Reads, through the drawable's shadow, the resource id the drawable was built from, so
        // the asserts compare ids rather than pictures.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Glide loads images off the main thread: waits (at most 5 s) until the image is set. */
    private static boolean loaded(ImageView image) throws InterruptedException {
        // 100 tries of 50 ms give the 5 s cap; each round also runs whatever the loader posted
        // back to the main looper.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return image.getDrawable() != null;
    }

    private static void animate() {
        // Advances the main looper clock by one second so pending animations and delayed posts
        // complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void exerciseListShowsRowsOpensViewerAndStartsCheckedWorkout() throws InterruptedException {
        ListView list = openList();
        Activity activity = (Activity) list.getContext();
        // 46 rows make up the whole catalogue; row index 1 shows id 2, so ids are 1-based and
        // follow list order.
        assertEquals(46, list.getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("2", text(second, R.id.loaID));
        assertEquals("Exercise 2", text(second, R.id.loaName));
        assertEquals(R.drawable.hard2, resOf(second.findViewById(R.id.loaHard)));
        assertEquals(R.drawable.ic_check_no, resOf(second.findViewById(R.id.loaChb)));
        assertTrue(loaded(list.getChildAt(1).findViewById(R.id.loaIcon)));

        // Clicking position 4 should open the viewer at that index, carrying all 46 ids as one
        // space-separated string.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeViewOfExercises.class.getName(), viewer.getComponent().getClassName());
        assertEquals(4, viewer.getIntExtra("position", -1));
        assertEquals(46, viewer.getStringExtra("ids").split(" ").length);

        View stExer = activity.findViewById(R.id.stExer);
        View stTop = activity.findViewById(R.id.stTop);
        assertEquals(View.GONE, stExer.getVisibility());
        // Checks rows 4, 1 and 3, that is exercises 5, 2 and 4; the workout string asserted later
        // keeps this checking order, not list order.
        for (int index : new int[]{4, 1, 3}) list.getChildAt(index).findViewById(R.id.loaChb).performClick();
        animate();
        assertEquals(View.VISIBLE, stExer.getVisibility());
        assertEquals(View.VISIBLE, stTop.getVisibility());
        assertEquals("Exercises chosen: 3", text(activity.getWindow().getDecorView(), R.id.stExerNum));
        assertEquals(R.drawable.ic_check_yes, resOf(list.getChildAt(4).findViewById(R.id.loaChb)));

        stExer.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.dstActNum));
        // Confirming the dialog starts the workout, whose lact extra lists the ids in the order
        // they were checked.
        dialog.findViewById(R.id.stdBOK).performClick();
        assertEquals("5 2 4", shadowOf(activity).getNextStartedActivity().getStringExtra("lact"));

        // Unchecking all three, in a different order, must hide both the start bar and the top
        // panel again.
        for (int index : new int[]{1, 3, 4}) list.getChildAt(index).findViewById(R.id.loaChb).performClick();
        animate();
        assertEquals(View.GONE, stExer.getVisibility());
        assertEquals(View.GONE, stTop.getVisibility());
    }

    @Test
    public void muscleGroupHeaderShowsWhereTheGroupChanges() {
        ListView list = openList();
        // A null entry means the header is expected hidden; the set indexes are where the muscle
        // group changes, e.g. rows 0 to 9 form one group and row 10 starts the next.
        String[] headers = new String[46];
        headers[0] = "Abs";
        headers[10] = "Legs";
        headers[19] = "Glutes";
        headers[27] = "Arms and chest";
        headers[36] = "Back";
        headers[41] = "Full body";
        for (int i = 0; i < 46; i++) {
            TextView header = row(list, i).findViewById(R.id.loaSeparator);
            assertEquals("row " + i, headers[i] != null ? View.VISIBLE : View.GONE, header.getVisibility());
            if (headers[i] != null) assertEquals(headers[i], header.getText().toString());
        }
    }

    private static View page(SwipeViewOfExercises activity) {
        ViewPager pager = activity.findViewById(R.id.svPager);
        // Asks the pager's adapter for the fragment at the current item and returns its view, so
        // the asserts read the page on show.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void viewerShowsExercisesAndMovesBetweenThem() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Start index 1 within the ids 1 36 45 picks exercise 36; the indicator shows it 1-based,
        // as 2/3.
        SwipeViewOfExercises.Start(from, "1 36 45", 1, "My workout");
        Intent intent = shadowOf(from).getNextStartedActivity();
        SwipeViewOfExercises activity = Robolectric.buildActivity(SwipeViewOfExercises.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("My workout", activity.getTitle().toString());
        TextView position = activity.findViewById(R.id.svInficator);
        assertEquals("2/3", position.getText().toString());
        View page = page(activity);
        assertEquals("Exercise 36", text(page, R.id.aName));
        assertEquals("Exercise 36: start slowly, keep your back straight and breathe evenly. Repeat the movement until the time is up.", text(page, R.id.aDescr));
        assertEquals(ExerciseData.getMuscles(activity, 36), text(page, R.id.aMuscles));
        assertEquals(R.drawable.hard3, resOf(page.findViewById(R.id.aHard)));
        // Exercise 36 has a video, so the video view shows and the image is hidden; exercise 45
        // further down is the reverse.
        assertEquals(View.VISIBLE, page.findViewById(R.id.aVideo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.aImg).getVisibility());

        activity.findViewById(R.id.svNext).performClick();
        animate();
        assertEquals("3/3", position.getText().toString());
        page = page(activity);
        assertEquals("Exercise 45", text(page, R.id.aName));
        assertEquals(View.GONE, page.findViewById(R.id.aVideo).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aImg).getVisibility());
        assertTrue(loaded(page.findViewById(R.id.aImg)));
        assertEquals(R.drawable.hard3, resOf(page.findViewById(R.id.aHard)));

        activity.findViewById(R.id.svPrev).performClick();
        // Two steps back from the third page land on the first.
        activity.findViewById(R.id.svPrev).performClick();
        animate();
        assertEquals("1/3", position.getText().toString());
        assertEquals("Exercise 1", text(page(activity), R.id.aName));

        ViewPager pager = activity.findViewById(R.id.svPager);
        pager.beginFakeDrag();
        // A left drag of 60% of the width, past the halfway point, should settle on the next page,
        // moving the indicator from 1/3 to 2/3.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        animate();
        assertEquals("2/3", position.getText().toString());
        assertEquals("Exercise 36", text(page(activity), R.id.aName));
    }

    @Test
    public void exerciseSidesAndMediaForTwoSidedAndPhotoExercises() {
        Context context = RuntimeEnvironment.getApplication();
        // Two-sided exercises carry separate resources for the other side; the one-sided exercise
        // 7 is expected to reuse its single photo for both.
        MActivity video = new MActivity(context, 36);
        assertEquals(2, video.sides);
        assertEquals(ExerciseData.VideoType.video, video.videoType);
        assertEquals(R.raw.vdp103, (int) video.photos);
        assertEquals(R.raw.vdp103o, (int) video.photosOther);
        MActivity photo = new MActivity(context, 45);
        assertEquals(2, photo.sides);
        assertEquals(ExerciseData.VideoType.photo, photo.videoType);
        assertEquals(R.drawable.vdp196, (int) photo.photos);
        assertEquals(R.drawable.vdp196o, (int) photo.photosOther);
        MActivity oneSided = new MActivity(context, 7);
        assertEquals(1, oneSided.sides);
        assertEquals(ExerciseData.VideoType.photo, oneSided.videoType);
        assertEquals(R.drawable.vdp13, (int) oneSided.photos);
        assertEquals(R.drawable.vdp13, (int) oneSided.photosOther);
        assertEquals(R.drawable.imp13, (int) oneSided.icon);
    }
}
