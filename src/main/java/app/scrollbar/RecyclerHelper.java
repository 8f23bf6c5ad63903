package app.scrollbar;

import android.view.View;

import me.zhanghai.android.fastscroll.DefaultAnimationHelper;

/**
 * Shows and hides the fast scroll bar of a list with fastscroll's default animations. The view
 * attached to it (the pull-to-refresh layout around the list) is disabled while the thumb is
 * dragged, so the drag does not start a refresh.
 */
public final class RecyclerHelper extends DefaultAnimationHelper {

    private View attached;
    private boolean attachedWasEnabled;
    private boolean dragging;
    private View trackView;
    private View thumbView;

    public RecyclerHelper(View view) {
        super(view);
    }

    /** Attaches the view that is disabled while the thumb is dragged. */
    public void attach(View view) {
        attached = view;
    }

    /** Hides the bar now; the next scroll shows it again. */
    public void hide() {
        if (trackView != null) {
            hideScrollbar(trackView, thumbView);
        }
    }

    @Override
    public void showScrollbar(View trackView, View thumbView) {
        this.trackView = trackView;
        this.thumbView = thumbView;
        super.showScrollbar(trackView, thumbView);
    }

    @Override
    public void showPopup(View popupView) {
        super.showPopup(popupView);
        if (attached != null && !dragging) {
            attachedWasEnabled = attached.isEnabled();
            attached.setEnabled(false);
        }
        dragging = true;
    }

    @Override
    public void hidePopup(View popupView) {
        super.hidePopup(popupView);
        if (attached != null && dragging) {
            attached.setEnabled(attachedWasEnabled);
        }
        dragging = false;
    }
}
