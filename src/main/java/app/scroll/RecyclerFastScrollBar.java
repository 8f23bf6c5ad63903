package app.scroll;

import L4.i_2;

import app.scrollbar.RecyclerHelper;
import app.scrollbar.RefreshLayout;
import app.scrollbar.ScrollHelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevan.androidclient.util.ui.scrollbar.NoklScrollBar;

import app.drawables.h_2;

import me.zhanghai.android.fastscroll.f_2;

/**
 * Both helpers work on the same RecyclerView: attached views go to recyclerHelper, while show and
 * enabled state go to scrollHelper.
 */
public final class RecyclerFastScrollBar extends NoklScrollBar implements RefreshLayout {

    private final ScrollHelper scrollHelper;
    private final RecyclerHelper recyclerHelper;

    public RecyclerFastScrollBar(RecyclerView recyclerView, h_2 taskContext) {
        super(recyclerView);
        i_2.f(recyclerView, "recyclerView");
        this.scrollHelper = new ScrollHelper(recyclerView, taskContext);
        this.recyclerHelper = new RecyclerHelper(recyclerView);
    }

    @Override
    public void show() {
        scrollHelper.r(true);
    }

    @Override
    public void attachTo(View view) {
        i_2.f(view, "view");
        recyclerHelper.g(view);
    }

    @Override
    public void configure(f_2 builder) {
        i_2.f(builder, "builder");
        // Each configure shows the bar and runs scrollHelper.t() before either helper is given to
        // the builder.
        show();
        scrollHelper.t();
        builder.d(this.recyclerHelper);
        builder.h(this.scrollHelper);
    }

    @Override
    public void setEnabled(boolean z) {
        scrollHelper.s(z);
    }
}
