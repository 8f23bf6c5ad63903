/*
 * Binds an entry layout holding a switch, an icon, a title and a comment inside a ConstraintLayout
 * root. bind looks up the four children in order, uses the root as container and constructs the
 * binding. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class EntrySwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat btSwitch;

  @NonNull
  public final TextView entryComment;

  @NonNull
  public final ImageView entryImage;

  @NonNull
  public final TextView entryTitle;

  /**
   * container and rootView are one object, both taken from the root view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  private EntrySwitchBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final SwitchCompat btSwitch, @NonNull final TextView entryComment,
      @NonNull final ImageView entryImage, @NonNull final TextView entryTitle,
      @NonNull final ConstraintLayout container) {
    this.rootView = rootView;
    this.btSwitch = btSwitch;
    this.entryComment = entryComment;
    this.entryImage = entryImage;
    this.entryTitle = entryTitle;
    this.container = container;
  }

  /**
   * This returns the ConstraintLayout root but declares it only as View. Callers that need
   * ConstraintLayout methods can use the container field, which holds the same object typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EntrySwitchBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The switch is checked first, so if both the switch and the title are absent, the message
      // names the switch.
      id = ViewIds.btSwitch;
      final SwitchCompat btSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btSwitch == null) {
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

      final ConstraintLayout container = (ConstraintLayout) rootView;

      return new EntrySwitchBinding((ConstraintLayout) rootView, btSwitch, entryComment, entryImage,
          entryTitle, container);
    }
    // id still holds the failing lookup, because each break leaves the block before the next
    // assignment to id.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
