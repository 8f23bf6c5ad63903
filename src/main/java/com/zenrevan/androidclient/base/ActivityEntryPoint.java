/*
 * Gathers the activity-level injectors, from audio and video players to the image, PDF and text
 * viewers and the main activity, together with Hilt's activity component and its ViewModel-factory
 * and fragment and view builder entry points, in one abstract type. Because one type implements
 * them all, an activity's generated component object can be cast to that activity's own injector,
 * as Hilt_NkAudioPlayerActivity does with AudioPlayerComponent. An injector left off this list
 * could not be reached through that cast.
 */
package com.zenrevan.androidclient.base;

import com.zenrevan.androidclient.audio.AudioPlayerComponent;
import com.zenrevan.androidclient.gallery.NkImageViewerActivityInjector;
import com.zenrevan.androidclient.main.MainActivityInjector;
import com.zenrevan.androidclient.readers.pdf.PdfViewerInjector;
import com.zenrevan.androidclient.readers.text.TextViewerInjector;
import com.zenrevan.androidclient.video.VideoPlayerComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityEntryPoint implements 
  AudioPlayerComponent,
  NkImageViewerActivityInjector,
  MainActivityInjector,
  PdfViewerInjector,
  TextViewerInjector,
  VideoPlayerComponent,
  ActivityComponent,
  DefaultViewModelFactories.ActivityEntryPoint,
  HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
  FragmentComponentManager.FragmentComponentBuilderEntryPoint,
  ViewComponentManager.ViewComponentBuilderEntryPoint,
  GeneratedComponent {
}
