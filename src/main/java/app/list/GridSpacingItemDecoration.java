/*
 * Grid item decoration that sets only each item's right offset. A single-span item gets zero. A
 * wider item gets the width of the columns it spans beyond the first, plus one spacing. Column
 * width is totalWidth minus two edge spacings, divided by spanCount. getItemOffsets finds the
 * view's adapter position and skips views that have none.
 */
package app.list;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int spacing;
    private final int spanCount;
    private final int totalWidth;

    public GridSpacingItemDecoration(int spanCount, int spacing, int totalWidth, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.totalWidth = totalWidth;
        this.edgeSpacing = edgeSpacing;
    }

    private final void setRectOffsets(Rect rect, int position, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without an adapter the bound is -1, so no position passes and the rect keeps the offsets
        // super set.
        if (position < (adapter != null ? adapter.getItemCount() : -1)) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
            // Layout managers other than GridLayoutManager leave the rect unchanged.
            if (gridLayoutManager == null) {
                return;
            }

            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            // Example: totalWidth 1000, edgeSpacing 20 and spanCount 4 give (1000 - 40) / 4 = 240.
            // Integer division drops any remainder.
            int columnWidth = (this.totalWidth - (2 * this.edgeSpacing)) / this.spanCount;
            rect.top = 0;
            rect.left = 0;
            rect.bottom = 0;
            if (spanSize != 1) {
                // Example: spanSize 3, column width 240 and spacing 16 give 2 * 240 + 16 = 496.
                rect.right = (spanSize - 1) * columnWidth + this.spacing;
            } else {
                rect.right = 0;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView's value for a view that has no adapter position, such as one being
        // removed.
        if (position != -1) {
            setRectOffsets(outRect, position, parent);
        }
    }
}
