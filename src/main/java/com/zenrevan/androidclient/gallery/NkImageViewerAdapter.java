/*
 * List adapter for the image viewer. It creates one NkImageViewerItemHolder per view and gives
 * each the same activity, presenter and click callback, so every page shares a single presenter.
 */
package com.zenrevan.androidclient.gallery;

import android.view.ViewGroup;

import app.list.AppListAdapter;
import kotlin.jvm.functions.Function0;
import com.evvitia.viewers.image.screen.ImageViewerPresenter;
import kotlin.jvm.internal.Intrinsics;

public final class NkImageViewerAdapter extends AppListAdapter {
   
   private final NkImageViewerActivity activity;
   
   private final ImageViewerPresenter presenter;
   
   private final Function0 clickListener;
   
   public NkImageViewerAdapter(
      NkImageViewerActivity activity, 
      ImageViewerPresenter presenter, 
      Function0 onClickListener
   ) {
      // superclass constructor with its default arguments
      super(null, 1, null);
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(presenter, "presenter");
      Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
      this.activity = activity;
      this.presenter = presenter;
      this.clickListener = onClickListener;
   }
   
   @Override
   public NkImageViewerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // viewType is ignored, so every position gets the same holder type.
      return new NkImageViewerItemHolder(this.activity, this.presenter, parent, this.clickListener);
   }
}
