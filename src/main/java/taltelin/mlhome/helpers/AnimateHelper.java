package taltelin.mlhome.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations that show or hide a view: expand grows it from 0 to its measured height and
 * leaves it VISIBLE, collapse shrinks it to 0 and leaves it GONE.
 */
public class AnimateHelper {
    private static final int DURATION = 300;

    public static void expand(final View v) {
        int width = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(v, 0, v.getMeasuredHeight(), View.VISIBLE);
        v.setVisibility(View.VISIBLE);
    }

    public static void collapse(final View v) {
        animateHeight(v, v.getHeight(), 0, View.GONE);
    }

    private static void animateHeight(final View v, int from, int to, final int endVisibility) {
        // A running animation of the same view is ended first, so the last call decides.
        if (v.getTag() instanceof ValueAnimator) ((ValueAnimator) v.getTag()).cancel();
        v.getLayoutParams().height = from;
        v.requestLayout();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            v.getLayoutParams().height = (Integer) a.getAnimatedValue();
            v.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(endVisibility);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        v.setTag(animator);
        animator.start();
    }
}
