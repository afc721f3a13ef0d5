/*
 * The wheel's position is currentItem plus a pixel offset left over from a drag in progress.
 * onDraw paints the current item at the vertical middle shifted by that offset, with neighbours
 * one row height apart. onTouchEvent adds the drag to offset, and moveBy turns whole steps of it
 * into setCurrentItem calls, where the changing listeners are told. Until an adapter is set,
 * touches are declined and setCurrentItem does nothing.
 */
package com.torvero.qiantuebo.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvero.qiantuebo.view.wheelView.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current one in the middle. A vertical drag or
 * setCurrentItem moves it (past either end when cyclic); the changing listeners hear every move,
 * the scrolling listeners the start and the end of a drag.
 */
public class WheelView extends View {
    /**
     * The measured height holds this many rows; onDraw paints one extra row above and below them
     * so that rows sliding in during a drag are not blank.
     */
    private static final int VISIBLE_ITEMS = 3;

    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * lastY is the previous touch Y. offset is the dragged distance not yet turned into items,
     * positive when dragged down.
     */
    private float lastY, offset;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement within the platform's touch slop is not treated as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the current item into the new adapter's range without telling the listeners, e.g.
        // item 30 with 24 items becomes 23.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        // Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap. With 24
        // items, -1 gives (-1 + 24) % 24 = 23 and 25 gives 1; the added count keeps a negative
        // remainder non-negative.
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = (index % count + count) % count;
        }
        // An unchanged index tells no listener.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Iterating over a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private float textSizePx() {
        // Converts the adapter's size in sp to pixels for this screen, using 18 sp when no adapter
        // is set.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                adapter == null ? 18 : adapter.getTextSize(), getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // Each row is twice the text size, e.g. 18 sp at a scale of 2 gives 36 px text and 72 px
        // rows.
        return (int) (textSizePx() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSizePx());
        // The width fits four digits and a space plus padding. resolveSize lets an exact or
        // smaller parent limit win over this and over the three-row height.
        int width = (int) paint.measureText("0000 ") + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        int h = itemHeight();
        float middle = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        // These two lines, one row height apart, frame the middle row that holds the current item.
        canvas.drawLine(0, middle - h / 2f, getWidth(), middle - h / 2f, paint);
        canvas.drawLine(0, middle + h / 2f, getWidth(), middle + h / 2f, paint);
        paint.setTextSize(textSizePx());
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is centred on the middle; the drag offset then shifts every row together.
        float baseline = middle + offset - (paint.descent() + paint.ascent()) / 2;
        // For three visible items i runs from -2 to 2. Rows past either end are skipped, unless
        // the wheel is cyclic, where they wrap to the other end.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(adapter.getTextColor());
            // setColor also resets alpha, so the fade comes after it: full for the current item
            // and 100 of 255 for its neighbours.
            paint.setAlpha(i == 0 ? 255 : 100);
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here for the down event means the wheel receives no more events of that
        // gesture.
        if (adapter == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Each gesture starts with no offset left over from the last one.
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Scrolling listeners hear the start once per gesture, when the accumulated drag
                // first passes the slop.
                if (!scrolling && Math.abs(offset) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // During a drag the item changes only after a full row of movement.
                    moveBy(itemHeight());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // On release, a remainder of at least half a row moves one more item, so the
                    // wheel lands on the nearest one. For example, 40 px left over with 72 px rows
                    // passes the 36 px step and advances one item.
                    moveBy(itemHeight() / 2f);
                    scrolling = false;
                    offset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                // A tap that never passed the slop ends here with the offset cleared as well.
                offset = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns the dragged distance into items, one for each step; a drag down shows earlier ones. */
    private void moveBy(float step) {
        int h = itemHeight();
        // Each pass moves one item and takes one row height off the offset. With 72 px rows and
        // step 72, an offset of 150 moves two items and leaves 6 px.
        while (Math.abs(offset) >= step) {
            int direction = offset > 0 ? -1 : 1;
            int next = currentItem + direction;
            // At an end of a non-cyclic wheel the rest of the drag is dropped, so dragging back
            // starts moving again at once. When the wheel is cyclic, next may be -1 or the count,
            // and setCurrentItem wraps it.
            if (!cyclic && (next < 0 || next >= adapter.getItemsCount())) {
                offset = 0;
                return;
            }
            setCurrentItem(next);
            offset += direction * h;
        }
    }
}
