/*
 * Binds an entry layout with a background image, an icon, a title and a comment text, all inside a
 * ConstraintLayout root. bind finds the four children in turn, reuses the root itself as
 * container, and then builds the binding. The first child it cannot find ends the search with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class EntryBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView entryComment;

  @NonNull
  public final ImageView entryImage;

  @NonNull
  public final TextView entryTitle;

  /**
   * container is the same object as rootView, since bind assigns both from the one root view. It
   * is the public handle to the root layout.
   */
  @NonNull
  public final ConstraintLayout container;

  private EntryBackgroundBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView backgroundView, @NonNull final TextView entryComment,
      @NonNull final ImageView entryImage, @NonNull final TextView entryTitle,
      @NonNull final ConstraintLayout container) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.entryComment = entryComment;
    this.entryImage = entryImage;
    this.entryTitle = entryTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryBackgroundBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.backgroundView;
      final ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = ViewIds.entryComment;
      final TextView entryComment = ViewBindings.findChildViewById(rootView, id);
      if (entryComment == null) {
        break missingId;
      }

      id = ViewIds.entryImage;
      final ImageView entryImage = ViewBindings.findChildViewById(rootView, id);
      if (entryImage == null) {
        break missingId;
      }

      id = ViewIds.entryTitle;
      final TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryTitle == null) {
        break missingId;
      }

      // The container needs no lookup or null check because it is the root that was passed in.
      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      return new EntryBackgroundBinding((ConstraintLayout) rootView, backgroundView, entryComment,
          entryImage, entryTitle, container);
    }
    // This point is reachable only by a break, so id is the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
