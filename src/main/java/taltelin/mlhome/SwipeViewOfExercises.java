/*
 * Starts through Start with a space-separated id string, a start position and a title, and turns
 * the ids into the list that the pager adapter reads. The adapter builds an ExerciseViewer
 * fragment for a page when the pager asks for it. showPosition recomputes the indicator and the
 * enabled state of both buttons. It runs once after the first jump and then on every page
 * selection, whether the page changed by swipe or by button. Leaving through the up arrow or
 * finish plays the reverse of the slide that Start uses.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Locale;

import taltelin.mlhome.helpers.Utils;

/**
 * Pages through the given exercises (space-separated ids), one ExerciseViewer each, starting at
 * position. The buttons and a swipe move between them; the position shows as "3/12".
 */
public class SwipeViewOfExercises extends AppCompatActivity {
    private static final String IDS = "ids";
    private static final String POSITION = "position";
    private static final String TITLE = "title";
    ViewPager svPager;
    Button svPrev, svNext;
    TextView svInficator;
    ArrayList<Integer> ids;

    /**
     * Each extra is read back in onCreate under the same key. The transition slides this screen in
     * from the right, and finish plays the opposite pair.
     */
    public static void Start(Activity activity, String ids, int position, String title) {
        Intent intent = new Intent(activity, SwipeViewOfExercises.class);
        intent.putExtra(IDS, ids);
        intent.putExtra(POSITION, position);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_view_of_exercises);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra(TITLE));
        // ids must be filled before the adapter is set, because getItem and getCount read it.
        ids = Utils.getListFromString(getIntent().getStringExtra(IDS));
        svPager = findViewById(R.id.svPager);
        svPrev = findViewById(R.id.svPrev);
        svNext = findViewById(R.id.svNext);
        svInficator = findViewById(R.id.svInficator);
        // With this behavior only the visible page's fragment is resumed. Because the adapter is
        // state-keeping, off-screen fragments can be destroyed, so getItem may be called again for
        // the same position.
        svPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ExerciseViewer.init(ids.get(position));
            }

            @Override
            public int getCount() {
                return ids.size();
            }
        });
        // Button presses go through setCurrentItem and also end here, so this one listener keeps
        // the indicator in step for both ways of moving.
        svPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // At either end the matching button is already disabled by showPosition, so these steps
        // stay within the list.
        svPrev.setOnClickListener(v -> svPager.setCurrentItem(svPager.getCurrentItem() - 1));
        svNext.setOnClickListener(v -> svPager.setCurrentItem(svPager.getCurrentItem() + 1));
        // The jump happens without animation, so the screen opens directly on the chosen exercise.
        svPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0), false);
        // This is called directly so the indicator is set even when the start page needs no page
        // change, as with position 0.
        showPosition();
    }

    private void showPosition() {
        int position = svPager.getCurrentItem();
        // For example, current item 2 with 12 ids shows "3/12". Locale.US keeps the digits ASCII.
        svInficator.setText(String.format(Locale.US, "%d/%d", position + 1, ids.size()));
        // Prev is off on the first page and Next on the last. With a single id, both are off.
        svPrev.setEnabled(position > 0);
        svNext.setEnabled(position < ids.size() - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen rather than opening a parent, so the animation in finish
        // runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the reverse slide applies to the up arrow and to any
        // other exit through finish.
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
}
