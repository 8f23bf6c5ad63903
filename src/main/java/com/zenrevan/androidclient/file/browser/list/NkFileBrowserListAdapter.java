/*
 * RecyclerView adapter for file browser entries that chooses list or grid row holders from the
 * presenter's current view type and supplies fast-scroll popup text from the presenter's section
 * names. ItemDiffCallback matches entries by full URL, compares selection state, comment and icon,
 * and reports which part changed as a PartialUpdate payload. Both holders bind their layout's
 * views and expose them through getters to NkFileBrowserItemViewHolder, sharing the enclosing
 * adapter's fragment and presenter.
 */
package com.zenrevan.androidclient.file.browser.list;

import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.EntryItemBinding;
import app.ui.binding.EntryItemMenuBinding;

import app.list.AppListAdapter;

import presenter.BrowserPresenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevan.androidclient.file.browser.NkFileBrowserFragment;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import com.evvitia.filesystems.file.browser.BrowserEntry;
import androidx.recyclerview.widget.DiffUtil;

import app.resources3.LayoutIds;

public final class NkFileBrowserListAdapter extends AppListAdapter implements PopupTextProvider {
  private final NkFileBrowserFragment fragment;

  private final BrowserPresenter presenter;

  public NkFileBrowserListAdapter(NkFileBrowserFragment fragment, BrowserPresenter presenter) {
    super(new ItemDiffCallback());
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    Intrinsics.checkNotNullParameter(presenter, "presenter");
    this.fragment = fragment;
    this.presenter = presenter;
  }

  @Override
  public NkFileBrowserItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The view type is read when each holder is created: Grid yields a GridViewHolder, any other
    // value a ListViewHolder.
    return presenter.getViewType()==com.evvitia.filesystems.file.browser.FileBrowser.ViewType.Grid?new GridViewHolder(parent):new ListViewHolder(parent);
  }

  @Override
  public CharSequence getPopupText(View view, int position) {
    Intrinsics.checkNotNullParameter(view, "view");
    // An out-of-range position gives null, which shows an empty popup.
    BrowserEntry item = (BrowserEntry) getItemOrNull(position);
    if(item==null)
      return "";
    return presenter.getSectionName(item);
  }

  public static final class ItemDiffCallback extends DiffUtil.ItemCallback {
    /** The same file, by its full url. */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
      // Two entries count as the same item when their full URL strings are equal, whatever their
      // other fields.
      return ((BrowserEntry) oldItem).getFile().getUrl().getFullUrl().equals(((BrowserEntry) newItem).getFile().getUrl().getFullUrl());
    }

    /** Nothing of the row changed: selection, subtitle and icon. */
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
      BrowserEntry oldEntry = (BrowserEntry) oldItem;
      BrowserEntry newEntry = (BrowserEntry) newItem;
      // Selection flags are compared as primitives, comment and icon by equality; any difference
      // sends DiffUtil to getChangePayload.
      return oldEntry.getSelected() == newEntry.getSelected()
          && oldEntry.isSelectionActive() == newEntry.isSelectionActive()
          && Intrinsics.areEqual(oldEntry.getComment(), newEntry.getComment())
          && Intrinsics.areEqual(oldEntry.getIcon(), newEntry.getIcon());
    }

    @Override
    public Object getChangePayload(Object oldItem, Object newItem) {
      // DiffUtil asks for a payload only after areItemsTheSame is true and areContentsTheSame is
      // false.
      return getPartialUpdate(((BrowserEntry)(oldItem)), ((BrowserEntry)(newItem)));
    }

    public Object getPartialUpdate(BrowserEntry oldItem, BrowserEntry newItem) {
      Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      Intrinsics.checkNotNullParameter(newItem, "newItem");
      CharSequence comment = newItem.getComment();
      // Any comment change yields Comment, including a comment cleared to null or empty. For
      // example, old "a" and new "" yields Comment.
      if(!Intrinsics.areEqual(comment, oldItem.getComment()))
        return PartialUpdate.Comment;
      // Comment is checked first, so a change to both comment and icon reports only Comment. The
      // icon is compared by reference; when neither differs, the change was in selection state,
      // e.g. an entry just selected yields RestUi.
      if(oldItem.getIcon()!=newItem.getIcon())
        return PartialUpdate.Icon;
      return PartialUpdate.RestUi;
    }
  }

  /**
   * Payload tags naming which part of a row needs rebinding.
   */
  public enum PartialUpdate {
    Comment, 

    Icon, 

    RestUi, 

    ;PartialUpdate() {
    }
  }

  /**
   * List row built from v_file_list_item; its context menu button serves as the check button, and
   * no selection image is bound.
   */
  public final class ListViewHolder extends NkFileBrowserItemViewHolder {
    private final EntryItemMenuBinding binding;

    private final TextView titleView;

    private final TextView commentView;

    private final ImageView imageView;

    private ImageView selectionView;

    private final ImageButton contextMenu;

    public ListViewHolder(ViewGroup parent) {
      // Fragment and presenter come from the enclosing adapter instance, so the holder needs one
      // to exist.
      super(NkFileBrowserListAdapter.this.fragment, NkFileBrowserListAdapter.this.presenter, parent, LayoutIds.v_file_list_item);
      Intrinsics.checkNotNullParameter(parent, "parent");
      // itemView comes from the layout passed to super, so that layout must hold every view this
      // binding reads.
      EntryItemMenuBinding viewBinding = EntryItemMenuBinding.bind(this.itemView);
      Intrinsics.checkNotNullExpressionValue(viewBinding, "bind(itemView)");
      this.binding = viewBinding;
      TextView textView = viewBinding.entryTitle;
      Intrinsics.checkNotNullExpressionValue(textView, "viewBinding.entryTitle");
      this.titleView = textView;
      TextView textView2 = viewBinding.entryComment;
      Intrinsics.checkNotNullExpressionValue(textView2, "viewBinding.entryComment");
      this.commentView = textView2;
      ImageView imageView = viewBinding.entryImage;
      Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.entryImage");
      this.imageView = imageView;
      ImageButton imageButton = viewBinding.entryContextMenu;
      Intrinsics.checkNotNullExpressionValue(imageButton, "viewBinding.entryContextMenu");
      this.contextMenu = imageButton;
    }

    @Override
    protected ImageView getIconView() {
      return imageView;
    }

    @Override
    protected ImageButton getCheckButton() {
      return contextMenu;
    }

    /**
     * The name getter returns the comment view, while the display name getter returns the title
     * view.
     */
    @Override
    protected TextView getNameView() {
      return commentView;
    }

    @Override
    protected TextView getDisplayNameView() {
      return titleView;
    }

    /**
     * Stays null for list rows because the constructor never assigns it.
     */
    @Override
    protected ImageView getIconView2() {
      return selectionView;
    }
  }

  /**
   * Grid row built from v_file_grid_item with a selection image and no context menu.
   */
  public final class GridViewHolder extends NkFileBrowserItemViewHolder {
    private final EntryItemBinding binding;

    private final TextView titleView;

    private final TextView commentView;

    private final ImageView imageView;

    private final ImageView selectionView;

    private ImageButton contextMenu;

    public GridViewHolder(ViewGroup parent) {
      super(NkFileBrowserListAdapter.this.fragment, NkFileBrowserListAdapter.this.presenter, parent, LayoutIds.v_file_grid_item);
      Intrinsics.checkNotNullParameter(parent, "parent");
      EntryItemBinding viewBinding = EntryItemBinding.bind(this.itemView);
      Intrinsics.checkNotNullExpressionValue(viewBinding, "bind(itemView)");
      this.binding = viewBinding;
      TextView textView = viewBinding.entryTitle;
      Intrinsics.checkNotNullExpressionValue(textView, "viewBinding.entryTitle");
      this.titleView = textView;
      TextView textView2 = viewBinding.entryComment;
      Intrinsics.checkNotNullExpressionValue(textView2, "viewBinding.entryComment");
      this.commentView = textView2;
      ImageView imageView = viewBinding.entryImage;
      Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.entryImage");
      this.imageView = imageView;
      // The grid layout's selection image backs getIconView2.
      ImageView imageView1 = viewBinding.selectionImage;
      Intrinsics.checkNotNullExpressionValue(imageView1, "viewBinding.selectionImage");
      this.selectionView = imageView1;
    }

    @Override
    protected ImageView getIconView() {
      return imageView;
    }

    /**
     * Stays null for grid rows because the constructor never assigns it.
     */
    @Override
    protected ImageButton getCheckButton() {
      return contextMenu;
    }

    @Override
    protected TextView getNameView() {
      return commentView;
    }

    @Override
    protected TextView getDisplayNameView() {
      return titleView;
    }

    @Override
    protected ImageView getIconView2() {
      return selectionView;
    }
  }
}
