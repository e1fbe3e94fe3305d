/*
 * A view that draws 40 arcs around a square centred in its padding, choosing for each arc the
 * accent paint or the divider paint. Both modes share onDraw through spinAt. When spinAt is 0 or
 * more, a short wrapping run of arcs is lit; at -1, the first arcs up to the progress share are
 * lit. setProgressIndeterminateAnimation starts an endless animator that moves spinAt. setProgress
 * cancels it, sets spinAt back to -1 and stores the clamped percent.
 */
package taltelin.mlhome.helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import taltelin.mlhome.R;

/**
 * A ring of segments that fills with the progress of a training phase (0..100 %). Until the first
 * progress arrives, a short run of segments circles round (the indeterminate animation).
 */
public class CircleSegmentBar extends View {
    private static final int SEGMENTS = 40;
    private final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress = 0;
    private ValueAnimator indeterminate;
    private int spinAt = -1;

    public CircleSegmentBar(Context context) {
        this(context, null);
    }

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp stroke is converted to pixels, for example 24 px at density 3.
        float width = 8 * getResources().getDisplayMetrics().density;
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(width);
        paintBg.setColor(ContextCompat.getColor(context, R.color.Dividers));
        paintFg.setStyle(Paint.Style.STROKE);
        paintFg.setStrokeWidth(width);
        paintFg.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /** percent 0..100; stops the indeterminate animation. */
    public void setProgress(float percent) {
        if (indeterminate != null) {
            indeterminate.cancel();
            indeterminate = null;
            spinAt = -1;
        }
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /** Circles a run of segments once every ms milliseconds until setProgress is called. */
    public void setProgressIndeterminateAnimation(int ms) {
        if (indeterminate != null) indeterminate.cancel();
        // The animator runs through values 0 to 39 in each period of ms. Because it is linear and
        // repeats without end, the run moves at an even speed.
        indeterminate = ValueAnimator.ofInt(0, SEGMENTS - 1);
        indeterminate.setDuration(ms);
        indeterminate.setRepeatCount(ValueAnimator.INFINITE);
        indeterminate.setInterpolator(new LinearInterpolator());
        indeterminate.addUpdateListener(a -> {
            spinAt = (int) a.getAnimatedValue();
            invalidate();
        });
        indeterminate.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks once the view leaves the window. spinAt keeps its last
        // value.
        if (indeterminate != null) indeterminate.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc path, so insetting by half its width keeps the ring
        // inside the view.
        float half = paintBg.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left + half, top + half, left + size - half, top + size - half);
        float sweep = 360f / SEGMENTS;
        // For example, 37.5 % gives round(15.0) = 15 lit arcs.
        int filled = Math.round(progress * SEGMENTS / 100f);
        for (int i = 0; i < SEGMENTS; i++) {
            // The lit run is SEGMENTS / 8 = 5 arcs long and wraps around: spinAt 38 lights arcs
            // 38, 39, 0, 1 and 2.
            boolean lit = spinAt >= 0 ? (i - spinAt + SEGMENTS) % SEGMENTS < SEGMENTS / 8 : i < filled;
            // Arcs start at the top (-90°) and run clockwise. Each 9° slot is drawn 7° wide,
            // starting 1° in, which leaves a 2° gap between arcs.
            canvas.drawArc(rect, -90 + i * sweep + 1, sweep - 2, false, lit ? paintFg : paintBg);
        }
    }
}
