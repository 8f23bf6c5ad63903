/*
 * Connects a RecyclerView to the fast-scroll library through two helpers, created once in the
 * constructor and reused for the life of the bar. configure passes the scroll helper to the
 * builder as its view helper and the recycler helper as its animation helper. show, setEnabled and
 * isEnabled go to the scroll helper, while attachTo and hide go to the recycler helper. setup and
 * reset both rebuild the bar by calling attachScrollBar.
 */
package app.scroll;

import kotlin.jvm.internal.Intrinsics;

import app.scrollbar.RecyclerHelper;
import app.scrollbar.RefreshLayout;
import app.scrollbar.ScrollHelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevan.androidclient.util.ui.scrollbar.NoklScrollBar;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public final class RecyclerFastScrollBar extends NoklScrollBar implements RefreshLayout {

    private final ScrollHelper scrollHelper;
    private final RecyclerHelper recyclerHelper;

    public RecyclerFastScrollBar(RecyclerView recyclerView, PopupTextProvider taskContext) {
        super(recyclerView);
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // taskContext goes straight to the scroll helper as its popup-text provider.
        this.scrollHelper = new ScrollHelper(recyclerView, taskContext);
        this.recyclerHelper = new RecyclerHelper(recyclerView);
    }

    @Override
    public void show() {
        scrollHelper.setShown(true);
    }

    @Override
    public void attachTo(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        recyclerHelper.attach(view);
    }

    @Override
    public void configure(FastScrollerBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Each configure shows the bar and runs scrollHelper.dropEarlierScroller() before either
        // helper is given to the builder.
        show();
        scrollHelper.dropEarlierScroller();
        // The same helper instances are handed to every builder, so state kept in them lasts
        // across rebuilds.
        builder.setAnimationHelper(this.recyclerHelper);
        builder.setViewHelper(this.scrollHelper);
    }

    @Override
    public void setEnabled(boolean z) {
        scrollHelper.setEnabled(z);
    }

    @Override
    public boolean isEnabled() {
        // Reads back what setEnabled stored in the scroll helper.
        return scrollHelper.isEnabled();
    }

    @Override
    public void hide() {
        recyclerHelper.hide();
    }

    @Override
    public void setup() {
        // The first build uses the same call that reset repeats later.
        attachScrollBar();
    }

    /**
     * Builds the bar afresh, as after a change of the list's layout manager; configure drops the
     * earlier one.
     */
    @Override
    public void reset() {
        attachScrollBar();
    }
}
