/*
 * Collects the fragment and dialog injectors, covering sign-in, sign-up, welcome, device sharing,
 * file naming, file browsing, folder sharing, the main fragment, history, partitions and
 * GsConnectCredentials. It puts them in one abstract type together with Hilt's fragment component,
 * the fragment ViewModel-factory entry point and the view-with-fragment builder entry point.
 * Because a single type implements them all, one generated fragment component object can be cast
 * to whichever injector a given fragment needs. A fragment whose injector is not listed here
 * cannot be injected through that cast.
 */
package com.zenrevan.androidclient.base;

import com.zenrevan.androidclient.credential.login.SignInInjector;
import com.zenrevan.androidclient.credential.register.SignUpInjector;
import com.zenrevan.androidclient.credential.share.ShareDeviceFragmentInjector;
import com.zenrevan.androidclient.credential.welcome.WelcomeFragmentInjector;
import com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameDialogInjector;
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragmentComponent;
import com.zenrevan.androidclient.file.share.ShareFolderDialogInjector;
import com.zenrevan.androidclient.main.MainFragmentInjector;
import com.zenrevan.androidclient.main.accounts.GsConnectCredentialsInjector;
import com.zenrevan.androidclient.main.history.HistoryFragmentInjector;
import com.zenrevan.androidclient.main.partitions.PartitionsFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentEntryPoint implements 
  SignInInjector,
  SignUpInjector,
  ShareDeviceFragmentInjector,
  WelcomeFragmentInjector,
  NkSelectFileNameDialogInjector,
  NkFileBrowserFragmentComponent,
  ShareFolderDialogInjector,
  MainFragmentInjector,
  GsConnectCredentialsInjector,
  HistoryFragmentInjector,
  PartitionsFragmentInjector,
  FragmentComponent,
  DefaultViewModelFactories.FragmentEntryPoint,
  ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
  GeneratedComponent {
}
