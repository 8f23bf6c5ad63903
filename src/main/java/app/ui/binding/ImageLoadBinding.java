/*
 * Binds an image screen under a ConstraintLayout root: a TouchImageView, a progress group with its
 * ProgressBar, and a failure group with a message and a retry button. bind resolves the six
 * children in order, then casts the root and builds the binding. A missing child stops the search
 * and raises a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;

import app.resources3.ViewIds;

public final class ImageLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public field names differ from the resource ids: retryButton comes from btRetry, image
   * from ivImage, failLayout from llFail, progressLayout from llProgress and failText from tvFail.
   */
  @NonNull
  public final Button retryButton;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final LinearLayout failLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView failText;

  /**
   * The parameters keep the id-based names and are assigned to the renamed fields in the same
   * order.
   */
  private ImageLoadBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button btRetry, @NonNull final TouchImageView ivImage,
      @NonNull final LinearLayout llFail, @NonNull final LinearLayout llProgress,
      @NonNull final ProgressBar progressBar, @NonNull final TextView tvFail) {
    this.rootView = rootView;
    this.retryButton = btRetry;
    this.image = ivImage;
    this.failLayout = llFail;
    this.progressLayout = llProgress;
    this.progressBar = progressBar;
    this.failText = tvFail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLoadBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btRetry;
      final Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = ViewIds.ivImage;
      final TouchImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = ViewIds.llFail;
      final LinearLayout llFail = ViewBindings.findChildViewById(rootView, id);
      if (llFail == null) {
        break missingId;
      }

      id = ViewIds.llProgress;
      final LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      // This lookup uses the shared ViewIds.progressBar id, which other layouts also use, but here
      // the view must be a ProgressBar. The search stays within this root, so only this layout's
      // view is found.
      id = ViewIds.progressBar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tvFail;
      final TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      return new ImageLoadBinding((ConstraintLayout) rootView, btRetry, ivImage, llFail, llProgress,
          progressBar, tvFail);
    }
    // This point is reached only through a break, so id names the lookup that failed, for example
    // ViewIds.llFail when the failure group is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
