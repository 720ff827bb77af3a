package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView library, written from GalleryActivity's calls: a RecyclerView
 * that shows one item at a time, keeps a current item, snaps to it after a swipe and tells its
 * listeners when a swipe starts and ends, while it scrolls and when the current item changes.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener> scrollStateListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private int currentItem = NO_POSITION;
    private boolean currentItemToAnnounce;
    private int transitionTime = 150;
    private ScaleTransformer transformer;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper() {
        @Override
        protected SmoothScroller createScroller(LayoutManager manager) {
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View target, State state, Action action) {
                    int[] distance = calculateDistanceToFinalSnap(manager, target);
                    action.update(distance[0], distance[1], transitionTime, new DecelerateInterpolator());
                }
            };
        }
    };

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a LinearLayoutManager with a PagerSnapHelper, where the library lays items out with
        // its own DiscreteScrollLayoutManager.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    for (ScrollStateChangeListener listener : scrollStateListeners) {
                        listener.onScrollStart(findViewHolderForAdapterPosition(currentItem), currentItem);
                    }
                } else if (state == SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layoutManager);
                    int position = snapped == null ? currentItem : getChildAdapterPosition(snapped);
                    for (ScrollStateChangeListener listener : scrollStateListeners) {
                        listener.onScrollEnd(findViewHolderForAdapterPosition(position), position);
                    }
                    if (position != currentItem) {
                        currentItem = position;
                        announceCurrentItem();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                ViewHolder current = findViewHolderForAdapterPosition(currentItem);
                if (current == null || getWidth() == 0) {
                    return;
                }
                float offset = (getWidth() / 2f - (current.itemView.getLeft() + current.itemView.getRight()) / 2f) / getWidth();
                int next = currentItem + (offset > 0 ? 1 : -1);
                for (ScrollStateChangeListener listener : scrollStateListeners) {
                    listener.onScroll(offset, currentItem, next, current, findViewHolderForAdapterPosition(next));
                }
            }
        });
    }

    /** Makes the position the current item; the item-changed listeners hear of it once it is laid out. */
    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        currentItemToAnnounce = true;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        transformItems();
        if (currentItemToAnnounce && findViewHolderForAdapterPosition(currentItem) != null) {
            announceCurrentItem();
        }
    }

    private void announceCurrentItem() {
        currentItemToAnnounce = false;
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(findViewHolderForAdapterPosition(currentItem), currentItem);
        }
    }

    private void transformItems() {
        if (transformer == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = (child.getLeft() + child.getRight()) / 2f;
            transformer.transformItem(child, (center - getWidth() / 2f) / Math.max(1, child.getWidth()));
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.value);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTime = millis;
    }

    // Takes only a ScaleTransformer here, where the library accepts any
    // DiscreteScrollItemTransformer.
    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add(listener);
    }

    public void removeScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateListeners.remove(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentIndex, int newIndex, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
