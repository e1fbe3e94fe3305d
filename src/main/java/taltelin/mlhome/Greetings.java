/*
 * Runs a full-screen, three-page intro that the user swipes through or steps through with a next
 * button. A page-change listener keeps the page indicator, the next button's label and the skip
 * button's visibility in step with the current page. Skip, next on the last page and back all
 * route through finish, which starts MainActivity before closing. Static helpers launch the intro
 * and read the preference flags that decide whether it should be shown.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

public class Greetings extends AppCompatActivity {
    TextView msMiss;
    ViewPager pager;
    TextView msNext;
    PageIndicatorView pageIndicatorView;
    /**
     * Slide layouts indexed by page position; numSliders must not exceed this length, or
     * instantiateItem would index past the end.
     */
    private final static Integer[] howSliders={R.layout.greetings_1, R.layout.greetings_2,R.layout.greetings_3};
    int numSliders = 3;
    /**
     * Index of the page on screen, kept current by onPageSelected.
     */
    int activeSlider = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_greetings);
        msMiss = findViewById(R.id.msMiss);
        pager = findViewById(R.id.pager);
        msNext = findViewById(R.id.msNext);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setCount(numSliders);
        pageIndicatorView.setSelection(activeSlider);
        pager.setAdapter(new CustomPagerAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                activeSlider = i;
                // With three slides the last index is 2: there the next button gets its final
                // label and skip fades out, and moving back to page 0 or 1 fades skip back in.
                if (activeSlider == numSliders - 1) {
                    msNext.setText(R.string.msNext);
                    animationHide(msMiss);
                } else {
                    msNext.setText(R.string.msNextB);
                    animationShow(msMiss);
                }
                pageIndicatorView.setSelection(activeSlider);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        msMiss.setOnClickListener(view -> finish());
        msNext.setOnClickListener(view -> {
            // Steps one page forward; from the last page next becomes 3, which is not below
            // numSliders, so the activity finishes instead.
            int next = pager.getCurrentItem() + 1;
            if (next < numSliders) {
                pager.setCurrentItem(next);
            } else {
                finish();
            }
        });
    }

    void animationShow(View v) {
        // The early return stops the fade-in from restarting each time the user moves between two
        // non-final pages while skip is already shown.
        if (v.getVisibility() == View.VISIBLE)
            return;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1 over the 500 ms duration, so alpha tracks it
                // linearly and is pinned at exactly 1 on the final frame.
                if (interpolatedTime == 1)
                    v.setAlpha(1.0f);
                else {
                    v.setAlpha(interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Has no visibility check, so it starts a fade on every call; at the end the view becomes
     * INVISIBLE rather than GONE and keeps its space in the layout.
     */
    void animationHide(View v) {
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setAlpha(0.0f);
                    v.setVisibility(View.INVISIBLE);
                } else {
                    v.setAlpha(1.0f - interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(500);
        v.startAnimation(a);
    }
    /**
     * Starts the intro with a slide-in transition supplied by the two animation resources.
     */
    public static void Start(Activity activity){
        activity.startActivity(new Intent(activity, Greetings.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;

        CustomPagerAdapter(Context context) {
            mContext = context;
        }

        /**
         * Inflates the slide for this position and attaches it itself; the returned layout is the
         * key that isViewFromObject compares and destroyItem removes.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(howSliders[position], collection, false);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return numSliders;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void finish() {
       MainActivity.StartAnimate(this);
        super.finish();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true only on the first call for this preference file. The flag defaults to true and
     * is written as false as soon as it is read as true, so later calls return false.
     */
    public static boolean needShowGreetings(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean("needShowGreetings", true);
        if (result)
            sharedPreferences.edit().putBoolean("needShowGreetings", false).apply();
        return result;
    }
    /**
     * An absent updateTablesOnex1 key counts as a new user; the user stops being new only once
     * that key is stored as true.
     */
    public static boolean isNewUser(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        return !sharedPref.getBoolean("updateTablesOnex1", false);
    }
}
