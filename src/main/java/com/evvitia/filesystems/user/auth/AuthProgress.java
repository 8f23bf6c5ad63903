package com.evvitia.filesystems.user.auth;

import L4.f_2;
import L4.i_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.t_2;
import androidx.lifecycle.v_2;

import com.evvitia.filesystems.operations.OperationProgress;

/**
 * Requests are published through LiveData and their results awaited, one request object per
 * prompt.
 */
public class AuthProgress extends OperationProgress {
   public static final Companion Companion = new Companion(null);
   private final t_2 authRequestLiveMutable = new t_2();
   private final LiveData authRequestLive;
   private final v_2 authCompletedSignal;
   private final LiveData authCompletedEvent;
   /**
    * Volatile because these flags are read and written across threads.
    */
   private volatile boolean authIsCompleted;
   private volatile boolean firstOtpRequest;
   private boolean smsAvailable;
   /**
    * Static, so browser OAuth state is shared by all instances rather than kept per progress.
    */
   private static volatile boolean oAuthInBrowserInProgress;
   private static final v_2 _oAuthRequestInBrowser;
   private static final LiveData oAuthRequestInBrowser;

   public AuthProgress() {
      this.authRequestLive = this.authRequestLiveMutable;
      this.authCompletedSignal = new v_2();
      this.authCompletedEvent = this.authCompletedSignal;
      // Only the first OTP request of this instance is marked as first.
      this.firstOtpRequest = true;
   }

   public final LiveData getAuthRequestLive() {
      return this.authRequestLive;
   }

   protected final t_2 getAuthRequestLiveMutable() {
      return this.authRequestLiveMutable;
   }

   public final LiveData getAuthCompletedEvent() {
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
      // Set before signalling so observers reading getAuthIsCompleted already see true.
      this.authIsCompleted = true;
      this.authCompletedSignal.m(this);
   }

   public final String onOTPRequest(String title, String prompt) {
      i_2.f(title, "title");
      i_2.f(prompt, "prompt");
      // The current flag value is captured before it is cleared, so a second call passes false.
      OtpRequest request = new OtpRequest(title, prompt, this, this.firstOtpRequest);
      this.firstOtpRequest = false;
      this.authRequestLiveMutable.m(request);
      // Publishes first, then returns the result obtained through await().
      return request.await();
   }

   public final String requestGoogleAuthCode(String clientId, int fsType) {
      i_2.f(clientId, "clientId");
      GoogleAuthRequest.GoogleFsType googleFsType;
      // Only code 1 selects DRIVE; 0, 2 or any unknown value falls back to PHOTOS.
      if (fsType == 1) {
         googleFsType = GoogleAuthRequest.GoogleFsType.DRIVE;
      } else {
         googleFsType = GoogleAuthRequest.GoogleFsType.PHOTOS;
      }

      GoogleAuthRequest request = new GoogleAuthRequest(clientId, googleFsType);
      this.authRequestLiveMutable.m(request);
      return request.await();
   }

   public static final void openOAuthUrlInBrowser(String url) {
      Companion.openInBrowser(url);
   }

   public static final void setOAuthInProgress(boolean value) {
      Companion.setInProgress(value);
   }

   static {
      _oAuthRequestInBrowser = new v_2();
      oAuthRequestInBrowser = _oAuthRequestInBrowser;
   }

   public static final class Companion {
      private Companion() {
      }

      public final void openInBrowser(String url) {
         i_2.f(url, "url");
         // Posts to the shared static stream, not to any instance's authRequestLive.
         AuthProgress._oAuthRequestInBrowser.m(new OAuthInBrowserRequest(url));
      }

      public final void setInProgress(boolean value) {
         AuthProgress.oAuthInBrowserInProgress = value;
      }

      public Companion(f_2 marker) {
         this();
      }
   }
}
