/*
 * Adapts a RecyclerView to the fastscroll library's ViewHelper. The scroller registers its
 * callbacks through the three add methods. Each wraps its callback in a RecyclerView decoration or
 * listener and records it, so that dropEarlierScroller can remove it later. The shown and enabled
 * flags are set from outside and read by getScrollRange. Each change invalidates the list, so the
 * next draw runs the pre-draw hook and the scroller reads the new range. scrollTo takes offsets in
 * the same units that getScrollOffset reports.
 */
package app.scrollbar;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.PopupTextProvider;
import me.zhanghai.android.fastscroll.Predicate;

/**
 * The fast scroller's view of a RecyclerView: its scroll range and offset, scrolling, the popup
 * text of the first visible item, and the hooks the scroller listens on. While the bar is not
 * shown or not enabled it reports no scroll range, so the scroller hides the bar and ignores
 * touches on it.
 */
public final class ScrollHelper implements FastScroller.ViewHelper {

    private final RecyclerView view;
    private final PopupTextProvider popupTextProvider;
    /**
     * These three lists hold every hook added to the list, so dropEarlierScroller removes exactly
     * these and no others.
     */
    private final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<RecyclerView.OnItemTouchListener> touchListeners = new ArrayList<>();
    private boolean shown = true;
    private boolean enabled = true;

    public ScrollHelper(RecyclerView view, PopupTextProvider popupTextProvider) {
        this.view = view;
        this.popupTextProvider = popupTextProvider;
    }

    /** Shows (true) or hides (false) the bar. */
    public void setShown(boolean shown) {
        this.shown = shown;
        // Invalidating forces a draw, and the draw runs the pre-draw hook, so the scroller
        // re-reads the range at once rather than on the next scroll.
        view.invalidate();
    }

    /** Enables or disables the bar. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        view.invalidate();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Drops the hooks and views of an earlier scroller, before a new one is built on this view.
     */
    public void dropEarlierScroller() {
        // Hooks are removed before the lists are cleared; clearing first would leave the old
        // scroller's callbacks attached to the list.
        for (RecyclerView.ItemDecoration decoration : decorations) {
            view.removeItemDecoration(decoration);
        }
        for (RecyclerView.OnScrollListener listener : scrollListeners) {
            view.removeOnScrollListener(listener);
        }
        for (RecyclerView.OnItemTouchListener listener : touchListeners) {
            view.removeOnItemTouchListener(listener);
        }
        decorations.clear();
        scrollListeners.clear();
        touchListeners.clear();
        // The earlier scroller's bar views sit in the list's overlay, so clearing it removes them,
        // together with anything else in that overlay.
        view.getOverlay().clear();
    }

    @Override
    public void addOnPreDrawListener(Runnable onPreDraw) {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                onPreDraw.run();
            }
        };
        decorations.add(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void addOnScrollChangedListener(Runnable onScrollChanged) {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrollChanged.run();
            }
        };
        scrollListeners.add(listener);
        view.addOnScrollListener(listener);
    }

    @Override
    public void addOnTouchEventListener(Predicate<MotionEvent> onTouchEvent) {
        RecyclerView.OnItemTouchListener listener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Returning true takes the gesture from the list, so a touch that the predicate
                // claims for the bar does not also scroll the list.
                return onTouchEvent.test(event);
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // The rest of a claimed gesture arrives here, and the predicate's result no longer
                // matters.
                onTouchEvent.test(event);
            }
        };
        touchListeners.add(listener);
        view.addOnItemTouchListener(listener);
    }

    @Override
    public int getScrollRange() {
        if (!shown || !enabled) {
            // With no range the scroller treats the list as unscrollable, hiding the bar and
            // ignoring touches on it.
            return 0;
        }
        // Padding is added to cover the whole content. For example, a range of 2000 with paddings
        // of 16 and 16 gives 2032.
        return view.computeVerticalScrollRange() + view.getPaddingTop() + view.getPaddingBottom();
    }

    @Override
    public int getScrollOffset() {
        return view.computeVerticalScrollOffset();
    }

    @Override
    public void scrollTo(int offset) {
        // A running fling is stopped first, so it does not move the list after the jump. scrollBy
        // then moves by the difference: a target of 500 from an offset of 300 scrolls by 200.
        view.stopScroll();
        view.scrollBy(0, offset - getScrollOffset());
    }

    @Override
    public CharSequence getPopupText() {
        // The popup names the first laid-out child. An empty list, no provider or a child without
        // an adapter position yields no text.
        if (popupTextProvider == null || view.getChildCount() == 0) {
            return null;
        }
        View first = view.getChildAt(0);
        int position = view.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        return popupTextProvider.getPopupText(first, position);
    }
}
