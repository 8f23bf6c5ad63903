package app.scrollbar;

import android.view.View;

/**
 * A fast scroll bar over a scrolling list, as the list screens drive it: built once (setup) or
 * rebuilt for a new layout (reset), shown or hidden, enabled or disabled (while a zoomed list is
 * panned), and tied to a view around the list (attachTo).
 */
public interface RefreshLayout {

    void setup();

    void reset();

    void show();

    void hide();

    void attachTo(View view);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
