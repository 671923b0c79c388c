// A small working replacement for the DiscreteScrollView library (no registry serves it),
// written from the app's calls: a horizontal strip that centres and snaps to one item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);
        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);
        void onScroll(float scrollPosition, @NonNull T currentHolder, @NonNull T newCurrent);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemListeners = new ArrayList<>();
    private int currentPosition = NO_POSITION;
    private int pendingPosition = NO_POSITION;
    private int transitionMillis = 150;

    public DiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new CentringLayoutManager(getContext()));
        addItemDecoration(new EdgeDecoration());
        new CentreSnapHelper().attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    @Override
    public void scrollToPosition(int position) {
        // Listeners hear of it after the next layout, never from here.
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingPosition != NO_POSITION || currentPosition == NO_POSITION) {
            // Told just after the layout pass, so that listeners may change views freely.
            removeCallbacks(settleAfterLayout);
            post(settleAfterLayout);
        }
    }

    private final Runnable settleAfterLayout = new Runnable() {
        @Override
        public void run() {
            if (pendingPosition != NO_POSITION) {
                settle(pendingPosition);
            } else if (currentPosition == NO_POSITION && getScrollState() == SCROLL_STATE_IDLE) {
                settleOnCentreItem();
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && pendingPosition == NO_POSITION) {
            settleOnCentreItem();
        }
    }

    private void settleOnCentreItem() {
        View view = findCentreView();
        if (view != null && getChildAdapterPosition(view) != NO_POSITION) {
            settle(getChildAdapterPosition(view));
        }
    }

    /** Makes position the current one and tells the listeners, once its view is laid out. */
    private void settle(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        if (position == pendingPosition) {
            pendingPosition = NO_POSITION;
        }
        int old = currentPosition;
        if (old == position) {
            return;
        }
        ViewHolder oldHolder = old == NO_POSITION ? null : findViewHolderForAdapterPosition(old);
        currentPosition = position;
        if (oldHolder != null) {
            // Here the three scroll callbacks run back to back only after a new item has settled,
            // with onScroll given just 1f, and never for the first item. The DiscreteScrollView
            // library instead calls onScrollStart when a scroll begins and onScroll repeatedly
            // with the progress while it moves.
            for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) {
                l.onScrollStart(oldHolder, old);
                l.onScroll(1f, oldHolder, holder);
                l.onScrollEnd(holder, position);
            }
        }
        for (OnItemChangedListener<ViewHolder> l : itemListeners) {
            l.onCurrentItemChanged(holder, position);
        }
    }

    /** How far the view's centre lies right of the strip's centre. */
    private int offsetFromCentre(View view) {
        return view.getLeft() + view.getWidth() / 2 - getLayoutManager().getWidth() / 2;
    }

    private View findCentreView() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs(offsetFromCentre(child)) < Math.abs(offsetFromCentre(best))) {
                best = child;
            }
        }
        return best;
    }

    private class CentringLayoutManager extends LinearLayoutManager {
        CentringLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
            int target = pendingPosition != NO_POSITION ? pendingPosition
                    : getScrollState() == SCROLL_STATE_IDLE ? currentPosition : NO_POSITION;
            View view = target == NO_POSITION ? null : findViewByPosition(target);
            if (!state.isPreLayout() && view != null && offsetFromCentre(view) != 0) {
                scrollHorizontallyBy(offsetFromCentre(view), recycler, state);
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            if (currentPosition == NO_POSITION) {
                DiscreteScrollView.this.scrollToPosition(position); // not laid out yet
                return;
            }
            CentreScroller scroller = new CentreScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    private class CentreScroller extends LinearSmoothScroller {
        CentreScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            return -offsetFromCentre(view);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return dx == 0 ? 0 : Math.max(1, transitionMillis);
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            return calculateTimeForScrolling(dx);
        }
    }

    private class CentreSnapHelper extends LinearSnapHelper {
        @Override
        public View findSnapView(LayoutManager layoutManager) {
            return findCentreView();
        }

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager layoutManager, @NonNull View view) {
            return new int[] {offsetFromCentre(view), 0};
        }
    }

    /** Room before the first and after the last item, so that they too can sit in the centre. */
    private static class EdgeDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildLayoutPosition(view);
            int width = parent.getLayoutManager().getWidth();
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int itemWidth = view.getMeasuredWidth();
            int left = position == 0 ? Math.max(0, width / 2 - itemWidth / 2) : 0;
            int right = position == state.getItemCount() - 1
                    ? Math.max(0, width - width / 2 - (itemWidth - itemWidth / 2)) : 0;
            outRect.set(left, 0, right, 0);
        }
    }
}
