/*
 * Tracks authentication inside an operation and connects the thread doing the work with UI
 * observers through LiveData. To get user input, a method builds an AuthRequest, posts it to
 * authRequestLive, then blocks in await until something completes that request with a string.
 * onOTPRequest and requestGoogleAuthCode both follow this pattern. onAuthCompleted sets
 * authIsCompleted and posts this object to authCompletedEvent. Static state carries browser OAuth
 * requests and is shared by every instance.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvitia.filesystems.operations.OperationProgress;

public class AuthProgress extends OperationProgress {
   public static final Companion Companion = new Companion(null);
   /**
    * MediatorLiveData so subclasses, through getAuthRequestLiveMutable, can also add sources,
    * while outside callers only see plain LiveData.
    */
   private final MediatorLiveData authRequestLiveMutable = new MediatorLiveData();
   private final LiveData authRequestLive;
   private final MutableLiveData authCompletedSignal;
   private final LiveData authCompletedEvent;
   /**
    * Volatile, so a write made on one thread is visible to reads on other threads.
    */
   private volatile boolean authIsCompleted;
   private volatile boolean firstOtpRequest;
   private boolean smsAvailable;
   private static volatile boolean oAuthInBrowserInProgress;
   private static final MutableLiveData _oAuthRequestInBrowser;
   private static final LiveData oAuthRequestInBrowser;

   public AuthProgress() {
      this.authRequestLive = this.authRequestLiveMutable;
      this.authCompletedSignal = new MutableLiveData();
      this.authCompletedEvent = this.authCompletedSignal;
      // Starts true, so only the first onOTPRequest call builds a request marked as first.
      this.firstOtpRequest = true;
   }

   public final LiveData<AuthRequest> getAuthRequestLive() {
      return this.authRequestLive;
   }

   protected final MediatorLiveData getAuthRequestLiveMutable() {
      return this.authRequestLiveMutable;
   }

   public final LiveData<AuthProgress> getAuthCompletedEvent() {
      return this.authCompletedEvent;
   }

   public final boolean getAuthIsCompleted() {
      return this.authIsCompleted;
   }

   protected final void setAuthIsCompleted(boolean authIsCompleted) {
      this.authIsCompleted = authIsCompleted;
   }

   public final boolean getSmsAvailable() {
      return this.smsAvailable;
   }

   public final void setSmsAvailable(boolean value) {
      this.smsAvailable = value;
   }

   public final void onAuthCompleted() {
      this.authIsCompleted = true;
      // postValue lets this run off the main thread; observers get the value later, on the main
      // thread.
      this.authCompletedSignal.postValue(this);
   }

   public final String onOTPRequest(String title, String prompt) {
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(prompt, "prompt");
      OtpRequest request = new OtpRequest(title, prompt, this, this.firstOtpRequest);
      this.firstOtpRequest = false;
      this.authRequestLiveMutable.postValue(request);
      // await waits on the request's DeferredResult, so this thread stays blocked until the
      // request is completed, then returns that string.
      return request.await();
   }

   public final String requestGoogleAuthCode(String clientId, int fsType) {
      Intrinsics.checkNotNullParameter(clientId, "clientId");
      GoogleAuthRequest.GoogleFsType googleFsType;
      // Only fsType 1 maps to DRIVE; any other value, for example 0 or 2, maps to PHOTOS.
      if (fsType == 1) {
         googleFsType = GoogleAuthRequest.GoogleFsType.DRIVE;
      } else {
         googleFsType = GoogleAuthRequest.GoogleFsType.PHOTOS;
      }

      GoogleAuthRequest request = new GoogleAuthRequest(clientId, googleFsType);
      this.authRequestLiveMutable.postValue(request);
      return request.await();
   }

   public static final void openOAuthUrlInBrowser(String url) {
      Companion.openInBrowser(url);
   }

   public static final void setOAuthInProgress(boolean value) {
      Companion.setInProgress(value);
   }

   static {
      // Created once per class load; the read-only alias points at the same object.
      _oAuthRequestInBrowser = new MutableLiveData();
      oAuthRequestInBrowser = _oAuthRequestInBrowser;
   }

   public static final class Companion {
      private Companion() {
      }

      public final void openInBrowser(String url) {
         Intrinsics.checkNotNullParameter(url, "url");
         // Each call posts a new request that wraps the url. If several posts come before the main
         // thread runs, only the last one reaches observers.
         AuthProgress._oAuthRequestInBrowser.postValue(new OAuthInBrowserRequest(url));
      }

      public final void setInProgress(boolean value) {
         AuthProgress.oAuthInBrowserInProgress = value;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
