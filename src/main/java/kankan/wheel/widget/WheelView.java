/*
 * A vertical LinearLayout that throws away and rebuilds its child views from the adapter whenever
 * the adapter, current item, visible count or cyclic flag changes. setCurrentItem wraps any index
 * into the adapter's range, and scroll moves the current item with a ValueAnimator, telling every
 * scrolling listener when the animation starts and ends. A rebuild asks the adapter for fresh
 * views each time, passing null as the view to reuse.
 */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A wheel of items: shows visibleItems items centred on the current one, the lower indexes above
 * it, and turns by whole items.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 3;
    private boolean cyclic;
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // Wraps the index into the adapter's range
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Wraps negative indexes as well. For example, with four items and index -6: -6 % 4 = -2,
        // plus 4 is 2, and 2 % 4 = 2. With no adapter or no items, the index is kept as given.
        int item = count == 0 ? index : (index % count + count) % count;
        // Views are rebuilt only when the item changes, so setting the same item again does
        // nothing.
        if (item != currentItem) {
            currentItem = item;
            showItems();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        showItems();
    }

    public void setVertical(boolean vertical) {
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
    }

    // Adds a scrolling listener
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    // Scrolls by itemsToScroll items (negative: the other way), as an animation lasting time ms
    public void scroll(final int itemsToScroll, int time) {
        // The start is taken when scroll is called, and every frame sets start plus the animated
        // value. A turn of -6 from 0 passes through values between 0 and -6, each of them wrapped
        // by setCurrentItem.
        final int start = currentItem;
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentItem(start + (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact target whenever the animator reports its end. Animators also
                // report the end after a cancel, so a cancelled scroll still lands on start plus
                // itemsToScroll.
                setCurrentItem(start + itemsToScroll);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    private void showItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Puts the current item in the middle with the lower indexes above it. With 3 visible and
        // current 0, the rows are -1, 0 and 1. With 4 visible, (4-1)/2 = 1, so the rows are
        // current-1 to current+2 and the extra row falls below.
        int first = currentItem - (visibleItems - 1) / 2;
        // With no items, no row is made, which also keeps the modulo below from dividing by zero.
        for (int i = first; count > 0 && i < first + visibleItems; i++) {
            // Out-of-range rows wrap when cyclic (row -1 of 4 items shows item 3). Otherwise they
            // ask for the empty item, which may be null and is then left out, so the wheel shows
            // fewer rows.
            View item = cyclic || (i >= 0 && i < count)
                    ? viewAdapter.getItem((i % count + count) % count, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (item != null) {
                addView(item);
            }
        }
    }
}
