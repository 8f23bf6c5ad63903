/*
 * View holder for one page of the image viewer. It binds the v_gallery_image layout and exposes
 * its views through the ImageViewerItemView.ItemHolder getters. An ImageViewerItemView, created
 * last in the constructor, uses those getters for the loading, progress, failure and retry states.
 * Binding an ImageItem forwards to that item view, and toggleControls passes to the callback
 * supplied by the adapter.
 */
package com.zenrevan.androidclient.gallery;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import com.ortiz.touchview.TouchImageView;
import com.evvitia.filesystems.util.async.TaskScope;
import com.evvitia.filesystems.util.ui.list.AppViewHolder;
import com.evvitia.viewers.image.screen.ImageViewerItemView;
import com.evvitia.viewers.image.screen.ImageViewerPresenter;
import app.ui.binding.ImageLoadBinding;
import imageitems.ImageItem;
import app.resources3.LayoutIds;
import kotlin.jvm.internal.Intrinsics;
import imagemodel.ActivityTarget;

public final class NkImageViewerItemHolder extends AppViewHolder implements ImageViewerItemView.ItemHolder {
   
   private final AppCompatActivity activity;
   
   private final ImageViewerPresenter presenter;
   
   private final ViewGroup parent;
   
   private final Function0 clickListener;
   
   private final ImageLoadBinding viewBinding;
   
   private final ActivityTarget zoomHelper;
   
   private final ImageViewerItemView imageItemView;
   
   public NkImageViewerItemHolder(
      AppCompatActivity activity, 
      ImageViewerPresenter presenter, 
      ViewGroup parent, 
      Function0 onClickListener
   ) {
      // The super constructor inflates the layout into itemView, and the binding below reads its
      // views from there.
      super(activity, parent, LayoutIds.v_gallery_image);
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(presenter, "presenter");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
      this.activity = activity;
      this.presenter = presenter;
      this.parent = parent;
      this.clickListener = onClickListener;
      // ViewBinding's bind throws if itemView lacks any of the bound views.
      ImageLoadBinding binding = ImageLoadBinding.bind(this.itemView);
      Intrinsics.checkNotNullExpressionValue(binding, "bind(itemView)");
      this.viewBinding = binding;
      TouchImageView imageView = this.viewBinding.image;
      Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.ivImage");
      // Pairs the zoomable image view with the activity; getImageSource returns this object.
      this.zoomHelper = new ActivityTarget(imageView, activity);
      // Created only after every field it can reach through this holder's getters has been
      // assigned.
      this.imageItemView = new ImageViewerItemView(this);
   }
   
   @Override
   public LifecycleOwner getLifecycleOwner() {
      // The holder is its own lifecycle owner, so observers tied to it follow the holder's
      // lifecycle.
      return this;
   }
   
   @Override
   public TextView getErrorTextView() {
      TextView failText = this.viewBinding.failText;
      Intrinsics.checkNotNullExpressionValue(failText, "viewBinding.tvFail");
      return failText;
   }
   
   @Override
   public ActivityTarget getImageSource() {
      return this.zoomHelper;
   }
   
   @Override
   public TouchImageView getImageView() {
      TouchImageView imageView = this.viewBinding.image;
      Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.ivImage");
      return imageView;
   }
   
   @Override
   public ViewGroup getTouchParent() {
      // Returns the parent the holder was created in, not the item view.
      return this.parent;
   }
   
   @Override
   public void toggleControls() {
      // Toggling the controls is left entirely to the callback supplied by the adapter.
      this.clickListener.invoke();
   }
   
   @Override
   public ViewGroup getProgressLayout() {
      LinearLayout progressLayout = this.viewBinding.progressLayout;
      Intrinsics.checkNotNullExpressionValue(progressLayout, "viewBinding.llProgress");
      return progressLayout;
   }
   
   @Override
   public ViewGroup getFailLayout() {
      LinearLayout failLayout = this.viewBinding.failLayout;
      Intrinsics.checkNotNullExpressionValue(failLayout, "viewBinding.llFail");
      return failLayout;
   }
   
   @Override
   public ProgressBar getProgressBar() {
      ProgressBar progressBar = this.viewBinding.progressBar;
      Intrinsics.checkNotNullExpressionValue(progressBar, "viewBinding.progressBar");
      return progressBar;
   }
   
   @Override
   public Button getRetryButton() {
      Button retryButton = this.viewBinding.retryButton;
      Intrinsics.checkNotNullExpressionValue(retryButton, "viewBinding.btRetry");
      return retryButton;
   }
   
   @Override
   public TaskScope getTaskScope() {
      // Work for this item runs in the holder's own scope.
      return this.getHolderScope();
   }
   
   @Override
   public ImageViewerPresenter getPresenter() {
      return this.presenter;
   }
   
   // untyped entry point of the base holder, forwards to the typed bind
   @Override
   public void bindItem(Object item) {
      // Throws ClassCastException for anything that is not an ImageItem.
      bindItem((ImageItem) item);
   }
   
   /**
    * Every bind reuses the same item view, so a recycled holder just rebinds it to the new item.
    */
   public void bindItem(ImageItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.imageItemView.bind(item);
   }
   
   public final void clearItem() {
      // Calls only focusIfVisible on the item view; no item state is reset here.
      this.imageItemView.focusIfVisible();
   }
}
