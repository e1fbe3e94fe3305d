/*
 * Hosts a two-page ViewPager over SportList and WeightList, and a button that opens AddMeasure for
 * a new measure. The pager adapter reports every page as POSITION_NONE, so the
 * notifyDataSetChanged in onRestart makes it drop its fragments and call getItem again for fresh
 * ones.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Two tabs: finished workouts (SportList) and body measures (WeightList); the button adds a new
 * measure.
 */
public class ListActivity extends AppCompatActivity {
    ViewPager container;
    PagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.alLabel);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        container = findViewById(R.id.container);
        // Kept in a field because onRestart notifies it.
        adapter = new PagesAdapter(getSupportFragmentManager());
        container.setAdapter(adapter);
        // -1 makes AddMeasure open on a new measure.
        findViewById(R.id.fab).setOnClickListener(v -> AddMeasure.Start(this, -1));
    }

    /**
     * Back from AddMeasure or ViewTrainDone: the pages are made again so they show what was added,
     * changed or deleted there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, ListActivity.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the other is held at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the workouts page and any other position the measures page, with a
            // new instance on each call.
            return position == 0 ? SportList.init() : WeightList.init();
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two cases of getItem and getPageTitle.
            return 2;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE for every fragment is what makes notifyDataSetChanged rebuild both
            // pages instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.aListTab1 : R.string.aListTab2);
        }
    }
}
