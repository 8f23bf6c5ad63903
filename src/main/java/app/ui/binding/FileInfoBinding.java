/*
 * Holds typed references to every view in the file-info layout: a scroll view root, five
 * title/text label pairs and six constraint barriers. The inflate methods create the layout and
 * pass its root to bind. bind looks each child up by id, then builds the instance through the
 * private constructor. If any id is absent, bind throws a NullPointerException naming the first
 * resource it could not find, so a layout edit that removes or renames one of these ids fails here
 * rather than later at use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileInfoBinding implements ViewBinding {
  /**
   * Always the view handed to bind, cast to ScrollView there; getRoot returns it unchanged.
   */
  private final ScrollView rootView;

  public final Barrier locationBarrier;

  public final Barrier mimeBarrier;

  public final Barrier modTimeBarrier;

  public final Barrier nameBarrier;

  public final Barrier sizeBarrier;

  public final Barrier titlesBarrier;

  public final TextView locationText;

  public final TextView locationTitle;

  public final TextView mimeText;

  public final TextView mimeTitle;

  public final TextView modTimeText;

  public final TextView modTimeTitle;

  public final TextView nameText;

  public final TextView nameTitle;

  public final TextView sizeText;

  public final TextView sizeTitle;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field of a
   * constructed instance is null.
   */
  private FileInfoBinding(ScrollView rootView, Barrier locationBarrier,
      Barrier mimeBarrier, Barrier modTimeBarrier,
      Barrier nameBarrier, Barrier sizeBarrier, Barrier titlesBarrier,
      TextView locationText, TextView locationTitle, TextView mimeText,
      TextView mimeTitle, TextView modTimeText, TextView modTimeTitle,
      TextView nameText, TextView nameTitle, TextView sizeText,
      TextView sizeTitle) {
    this.rootView = rootView;
    this.locationBarrier = locationBarrier;
    this.mimeBarrier = mimeBarrier;
    this.modTimeBarrier = modTimeBarrier;
    this.nameBarrier = nameBarrier;
    this.sizeBarrier = sizeBarrier;
    this.titlesBarrier = titlesBarrier;
    this.locationText = locationText;
    this.locationTitle = locationTitle;
    this.mimeText = mimeText;
    this.mimeTitle = mimeTitle;
    this.modTimeText = modTimeText;
    this.modTimeTitle = modTimeTitle;
    this.nameText = nameText;
    this.nameTitle = nameTitle;
    this.sizeText = sizeText;
    this.sizeTitle = sizeTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated tree is detached and its root gets no layout
   * params generated from a parent.
   */
  public static FileInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FileInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so inflate returns the
    // layout's own root and bind runs on it; inflating attached would return the parent instead.
    View root = inflater.inflate(LayoutIds.file_info, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order inside the labeled block, and the first null breaks out to the
   * error path, so later ids are never checked.
   */
  public static FileInfoBinding bind(View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // returned null, which the error message then reports.
    int id;
    missingId: {
      id = ViewIds.brLocation;
      // A view that exists under this id but has another class fails this cast with
      // ClassCastException, not the missing-view error.
      Barrier locationBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (locationBarrier == null) {
        break missingId;
      }

      id = ViewIds.brMime;
      Barrier mimeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (mimeBarrier == null) {
        break missingId;
      }

      id = ViewIds.brModtime;
      Barrier modTimeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (modTimeBarrier == null) {
        break missingId;
      }

      id = ViewIds.brName;
      Barrier nameBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (nameBarrier == null) {
        break missingId;
      }

      id = ViewIds.brSize;
      Barrier sizeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (sizeBarrier == null) {
        break missingId;
      }

      id = ViewIds.brTitles;
      Barrier titlesBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (titlesBarrier == null) {
        break missingId;
      }

      id = ViewIds.tvLocationText;
      TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = ViewIds.tvLocationTitle;
      TextView locationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = ViewIds.tvMimeText;
      TextView mimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mimeText == null) {
        break missingId;
      }

      id = ViewIds.tvMimeTitle;
      TextView mimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mimeTitle == null) {
        break missingId;
      }

      id = ViewIds.tvModTimeText;
      TextView modTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modTimeText == null) {
        break missingId;
      }

      id = ViewIds.tvModTimeTitle;
      TextView modTimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modTimeTitle == null) {
        break missingId;
      }

      id = ViewIds.tvNameText;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.tvNameTitle;
      TextView nameTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = ViewIds.tvSizeText;
      TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ViewIds.tvSizeTitle;
      TextView sizeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeTitle == null) {
        break missingId;
      }

      // The root itself is not looked up; the cast requires the layout's top view to be a
      // ScrollView.
      return new FileInfoBinding((ScrollView) rootView, locationBarrier, mimeBarrier, modTimeBarrier,
          nameBarrier, sizeBarrier, titlesBarrier, locationText, locationTitle, mimeText, mimeTitle,
          modTimeText, modTimeTitle, nameText, nameTitle, sizeText, sizeTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and it
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
