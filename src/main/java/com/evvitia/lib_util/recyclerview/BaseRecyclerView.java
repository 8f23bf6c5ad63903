/*
 * A RecyclerView that supplies the adapter position and item id of the child whose context menu is
 * being opened. showContextMenuForChild stores an AdapterContextMenuInfo in a field before asking
 * the framework for the menu. getContextMenuInfo returns that field, so the menu sees the info
 * from the latest request.
 */
package com.evvitia.lib_util.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public class BaseRecyclerView extends RecyclerView {
    private ContextMenu.ContextMenuInfo contextMenuInfo;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        Intrinsics.checkNotNullParameter(originalView, "originalView");
        // Only direct children are handled. A view nested deeper returns false and shows no menu.
        if (!Intrinsics.areEqual(originalView.getParent(), this))
            return false;
        final int position = getChildAdapterPosition(originalView);
        // getChildAdapterPosition gives NO_POSITION (-1) when the view has no adapter position,
        // and then no menu is shown.
        if (position >= 0) {
            final Adapter adapter = getAdapter();
            // Without an adapter, the info from the previous request stays in place.
            if (adapter != null) {
                final long id = adapter.getItemId(position);
                contextMenuInfo = new AdapterContextMenuInfo(position, id);
            }
            try {
                // Sets RecyclerView's private boolean field "z" to true by reflection. Any failure
                // is only printed, and the menu is still requested.
                Field field = RecyclerView.class.getDeclaredField("z");
                field.setAccessible(true);
                field.setBoolean(this, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }

    public final ContextMenuInfoCreator getContextMenuInfoCreator() {
        return null;
    }

    public final void setContextMenuInfoCreator(ContextMenuInfoCreator contextMenuInfoCreator) {
    }

    public static class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {
        private final long id;
        private final int position;

        public AdapterContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }

}
