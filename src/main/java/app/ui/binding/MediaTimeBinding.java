/*
 * Binds a layout that shows the current and total media time as two TextViews in a
 * ConstraintLayout root. bind finds both labels, current time first. It then builds the binding,
 * or throws a NullPointerException naming the missing label.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class MediaTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mediaCurrentTime;

  @NonNull
  public final TextView mediaTotalTime;

  /**
   * The constructor parameter names differ from the fields: currentTime goes to mediaCurrentTime
   * and totalTime goes to mediaTotalTime.
   */
  private MediaTimeBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView currentTime, @NonNull final TextView totalTime) {
    this.rootView = rootView;
    this.mediaCurrentTime = currentTime;
    this.mediaTotalTime = totalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The fields carry the names of their resource ids, mediaCurrentTime and mediaTotalTime.
   */
  @NonNull
  public static MediaTimeBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If both labels are missing, only mediaCurrentTime is named, because its break skips the
    // second lookup.
    missingId: {
      id = ViewIds.mediaCurrentTime;
      final TextView mediaCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (mediaCurrentTime == null) {
        break missingId;
      }

      id = ViewIds.mediaTotalTime;
      final TextView mediaTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (mediaTotalTime == null) {
        break missingId;
      }

      // The root is cast only here, after both labels have been found.
      return new MediaTimeBinding((ConstraintLayout) rootView, mediaCurrentTime, mediaTotalTime);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
