package app.scroll;

import L4.i_2;

import android.view.MotionEvent;

import com.zenrevan.androidclient.util.ui.scrollbar.NoklScrollBar;

import K4.a_2;

import me.zhanghai.android.fastscroll.FastScrollWebView;
import me.zhanghai.android.fastscroll.e_2;
import me.zhanghai.android.fastscroll.f_2;

public final class WebViewFastScrollBar extends NoklScrollBar {

    /**
     * Wraps another view helper and forwards every call except the offset and touch handling.
     */
    public static final class ClickAwareViewHelper implements e_2.b_2 {

        private final e_2.b_2 delegate;
        private final a_2 clickListener;
        private boolean awaitingScroll;
        private boolean pressed;

        public ClickAwareViewHelper(e_2.b_2 delegate, a_2 clickListener) {
            i_2.f(delegate, "delegate");
            i_2.f(clickListener, "clickListener");
            this.delegate = delegate;
            this.clickListener = clickListener;
            this.awaitingScroll = true;
        }

        @Override
        public int a() {
            return this.delegate.a();
        }

        @Override
        public CharSequence b() {
            return g5.e_2.a(this);
        }

        @Override
        public void c(Runnable onScrollChanged) {
            i_2.f(onScrollChanged, "onScrollChanged");
            this.delegate.c(() -> handleScrollChanged(this, onScrollChanged));
        }

        private static void handleScrollChanged(ClickAwareViewHelper helper, Runnable onScrollChanged) {
            i_2.f(helper, "this$0");
            i_2.f(onScrollChanged, "$onScrollChanged");
            // Cleared before the outer callback runs, so f() read inside that callback already
            // returns the delegate's offset.
            helper.awaitingScroll = false;
            onScrollChanged.run();
        }

        @Override
        public void d(Runnable listener) {
            i_2.f(listener, "p0");
            this.delegate.d(listener);
        }

        @Override
        public void e(int i) {
            this.delegate.e(i);
        }

        // Reports no offset until the first scroll change has been seen.
        @Override
        public int f() {
            return this.awaitingScroll ? 0 : this.delegate.f();
        }

        @Override
        public void g(g5.i_2 onTouchEvent) {
            i_2.f(onTouchEvent, "onTouchEvent");
            this.delegate.g((event) -> handleTouch(this, onTouchEvent, (MotionEvent) event));
        }

        // A quick down/up sequence on the thumb is treated as a click.
        private static boolean handleTouch(ClickAwareViewHelper helper, g5.i_2 onTouchEvent, MotionEvent event) {
            i_2.f(helper, "this$0");
            i_2.f(onTouchEvent, "$onTouchEvent");
            int actionMasked = event.getActionMasked();
            boolean z = true;
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                // Measured from the gesture's down time. For example, down at 1000 ms and up at
                // 1080 ms gives 80 < 100, a click; 100 ms or more is not.
                if (actionMasked == MotionEvent.ACTION_UP && helper.pressed && event.getEventTime() - event.getDownTime() < 100L) {
                    helper.clickListener.e();
                }
                // Any action other than DOWN clears pressed, so a MOVE between down and up cancels
                // the click.
                z = false;
            }
            helper.pressed = z;
            // Every event is still passed on, click or not, and its result is returned.
            return onTouchEvent.a(event);
        }
    }

    private final ClickAwareViewHelper clickHelper;

    public WebViewFastScrollBar(FastScrollWebView webView, a_2 clickListener) {
        super(webView);
        i_2.f(webView, "webView");
        i_2.f(clickListener, "clickListener");
        e_2.b_2 viewHelper = webView.getViewHelper();
        i_2.e(viewHelper, "webView.viewHelper");
        this.clickHelper = new ClickAwareViewHelper(viewHelper, clickListener);
    }

    @Override
    public void configure(f_2 builder) {
        i_2.f(builder, "builder");
        // The wrapper, not the web view's own helper, is given to the builder.
        builder.h(this.clickHelper);
    }

}
