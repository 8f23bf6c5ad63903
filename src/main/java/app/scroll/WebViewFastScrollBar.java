/*
 * Wraps the fast-scroll WebView's own view helper so the builder gets a version with two added
 * behaviours. Until the first scroll change arrives, the scroll offset reads as zero. A short
 * press fires a click callback. Range queries, scrolling and pre-draw listeners go straight to the
 * delegate. The scroll-changed and touch callbacks are wrapped, so the wrapper updates its flags
 * before passing each event on. configure only swaps this wrapper in as the builder's view helper.
 */
package app.scroll;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;

import com.zenrevan.androidclient.util.ui.scrollbar.NoklScrollBar;

import kotlin.jvm.functions.Function0;

import me.zhanghai.android.fastscroll.FastScrollWebView;
import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import me.zhanghai.android.fastscroll.Predicate;

public final class WebViewFastScrollBar extends NoklScrollBar {

    public static final class ClickAwareViewHelper implements FastScroller.ViewHelper {

        private final FastScroller.ViewHelper delegate;
        private final Function0 clickListener;
        /**
         * Starts true in the constructor and is cleared only by the first scroll-changed callback;
         * nothing sets it back.
         */
        private boolean awaitingScroll;
        /**
         * Set by each ACTION_DOWN and cleared by any other action, so an up only counts when it
         * comes straight after a down. For example, down and then up fires the click, but down,
         * move, up never does, because the move clears this flag.
         */
        private boolean pressed;

        public ClickAwareViewHelper(FastScroller.ViewHelper delegate, Function0 clickListener) {
            Intrinsics.checkNotNullParameter(delegate, "delegate");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            this.delegate = delegate;
            this.clickListener = clickListener;
            this.awaitingScroll = true;
        }

        @Override
        public int getScrollRange() {
            return this.delegate.getScrollRange();
        }

        @Override
        public CharSequence getPopupText() {
            // Uses the interface's default popup text rather than asking the delegate.
            return FastScroller.ViewHelper.super.getPopupText();
        }

        @Override
        public void addOnScrollChangedListener(Runnable onScrollChanged) {
            Intrinsics.checkNotNullParameter(onScrollChanged, "onScrollChanged");
            // The delegate is given a wrapping runnable instead of the caller's runnable, so the
            // flag is cleared on the delegate's own scroll notifications.
            this.delegate.addOnScrollChangedListener(() -> handleScrollChanged(this, onScrollChanged));
        }

        private static void handleScrollChanged(ClickAwareViewHelper helper, Runnable onScrollChanged) {
            Intrinsics.checkNotNullParameter(helper, "this$0");
            Intrinsics.checkNotNullParameter(onScrollChanged, "$onScrollChanged");
            // Cleared before the outer callback runs, so getScrollOffset() read inside that callback
            // already returns the delegate's offset.
            helper.awaitingScroll = false;
            onScrollChanged.run();
        }

        @Override
        public void addOnPreDrawListener(Runnable listener) {
            Intrinsics.checkNotNullParameter(listener, "p0");
            this.delegate.addOnPreDrawListener(listener);
        }

        @Override
        public void scrollTo(int i) {
            this.delegate.scrollTo(i);
        }

        // Reports no offset until the first scroll change has been seen.
        @Override
        public int getScrollOffset() {
            return this.awaitingScroll ? 0 : this.delegate.getScrollOffset();
        }

        @Override
        public void addOnTouchEventListener(Predicate onTouchEvent) {
            Intrinsics.checkNotNullParameter(onTouchEvent, "onTouchEvent");
            this.delegate.addOnTouchEventListener((event) -> handleTouch(this, onTouchEvent, (MotionEvent) event));
        }

        // A quick down/up sequence on the thumb is treated as a click.
        private static boolean handleTouch(ClickAwareViewHelper helper, Predicate onTouchEvent, MotionEvent event) {
            Intrinsics.checkNotNullParameter(helper, "this$0");
            Intrinsics.checkNotNullParameter(onTouchEvent, "$onTouchEvent");
            int actionMasked = event.getActionMasked();
            boolean z = true;
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                // The press must last under 100 ms from down time to event time: an up at 99 ms
                // fires the click, one at 100 ms does not.
                if (actionMasked == MotionEvent.ACTION_UP && helper.pressed && event.getEventTime() - event.getDownTime() < 100L) {
                    helper.clickListener.invoke();
                }
                z = false;
            }
            helper.pressed = z;
            // The event is forwarded whether or not a click fired, and the caller's result is what
            // gets returned, so the click never consumes the touch.
            return onTouchEvent.test(event);
        }
    }

    private final ClickAwareViewHelper clickHelper;

    public WebViewFastScrollBar(FastScrollWebView webView, Function0 clickListener) {
        super(webView);
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        // The WebView's own helper becomes the delegate, and the wrapper is built once and reused
        // by every configure.
        FastScroller.ViewHelper viewHelper = webView.getViewHelper();
        Intrinsics.checkNotNullExpressionValue(viewHelper, "webView.viewHelper");
        this.clickHelper = new ClickAwareViewHelper(viewHelper, clickListener);
    }

    @Override
    public void configure(FastScrollerBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Only the view helper is replaced; no other setting on the builder is touched.
        builder.setViewHelper(this.clickHelper);
    }

}
