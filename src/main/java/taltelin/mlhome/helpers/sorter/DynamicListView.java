/*
 * Reorders rows by drag. A long press records the picked adapter position. Each later move event
 * moves the picked item to whichever row lies under the finger and refreshes the adapter. Drawing
 * then tints the picked row on top of the children. The picked position is the only drag state:
 * the long-press listener sets it, onTouchEvent reads and resets it, and dispatchDraw reads it,
 * with INVALID_POSITION meaning no drag is active.
 */
package taltelin.mlhome.helpers.sorter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import taltelin.mlhome.R;
import taltelin.mlhome.classes.TestCat;

/**
 * A list whose rows can be put in another order: a long press picks a row up (it is tinted), and
 * dragging moves it through the list; mCheeseList, the adapter's own list, follows each move.
 */
public class DynamicListView extends ListView {
    /**
     * Must be the very list the adapter reads, since a move edits it in place and then only calls
     * notifyDataSetChanged; while it is null a drag still tints and scrolls but reorders nothing.
     */
    public ArrayList<TestCat> mCheeseList;
    private int mobilePosition = INVALID_POSITION;
    private final Paint tint = new Paint();

    public DynamicListView(Context context) {
        this(context, null);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint.setColor(ContextCompat.getColor(context, R.color.markedElem));
        // An alpha of 140 out of 255 leaves the row about half visible under the tint.
        tint.setAlpha(140);
        setOnItemLongClickListener((parent, view, position, id) -> {
            mobilePosition = position;
            // Stops an enclosing container from taking over the gesture once the drag has begun,
            // so later move events keep arriving here.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
            return true;
        });
    }

    public void setCheeseList(ArrayList<TestCat> cheeseList) {
        mCheeseList = cheeseList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mobilePosition == INVALID_POSITION) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                int to = pointToPosition((int) event.getX(), y);
                if (to != INVALID_POSITION && to != mobilePosition && mCheeseList != null) {
                    // Remove, then insert at the target index: with A B C D, picking B (1) and
                    // moving over row 3 gives A C D, then A C D B; index 3 is still valid because
                    // it equals the shortened size.
                    mCheeseList.add(to, mCheeseList.remove(mobilePosition));
                    mobilePosition = to;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                // Near the top or bottom edge the list scrolls, so rows off screen can be reached.
                if (y < getHeight() / 8) smoothScrollBy(-getHeight() / 16, 0);
                else if (y > getHeight() * 7 / 8) smoothScrollBy(getHeight() / 16, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mobilePosition = INVALID_POSITION;
                invalidate();
                // Hands ListView a synthetic cancel instead of the real up event, so it ends its
                // own gesture without treating the drop as a tap.
                super.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0));
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mobilePosition == INVALID_POSITION) return;
        // Subtracting the first visible position turns the adapter position into a child index;
        // when the picked row is scrolled off screen the child is null and nothing is tinted.
        View row = getChildAt(mobilePosition - getFirstVisiblePosition());
        if (row != null) canvas.drawRect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom(), tint);
    }
}
