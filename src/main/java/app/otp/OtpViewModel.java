/*
 * View model for the OTP dialog. It injects its logger and account storage from the app component,
 * builds an OtpPresenter with them, then looks up the request argument in the reference store.
 * When the stored object is an AuthRequest the presenter receives it; otherwise the presenter is
 * told to refresh the OTP. Clearing the view model clears the presenter's OTP.
 */
package app.otp;

import javax.inject.Inject;
import app.navigation.ReferenceViewModel;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.auth.AuthRequest;
import com.evvitia.filesystems.user.otp.OtpPresenter;
import com.evvitia.filesystems.util.log.AppLogger;

import app.di.StrictModeWrapper;

public final class OtpViewModel
	extends ReferenceViewModel {

	@Inject
	public AppLogger appLogger;

	@Inject
	public UserAccountStorage userAccountStorage;

	private final OtpDialogArgs args;

	private final OtpPresenter presenter;

	public OtpViewModel(
		Application app,
		SavedStateHandle ssh) {

		super(app, ssh);

		Intrinsics.checkNotNullParameter(app, "app");
		Intrinsics.checkNotNullParameter(ssh, "ssh");

		// Must run before the presenter is constructed, because getUserAccountStorage and
		// getAppLogger throw while their fields are still null.
		StrictModeWrapper
			.getAppComponent()
			.inject(this);

		presenter = new OtpPresenter(
			getTaskRunner(),
			app,
			getUserAccountStorage(),
			getAppLogger());

		args = OtpDialogArgs.Companion.fromSavedStateHandle(ssh);

		Object referenceObj = ReferenceViewModel.Companion.getStore().resolve(
			args.getRequest());

		// A missing reference and one of another type are treated alike and lead to
		// signalOtpRefresh.
		AuthRequest authRequest = referenceObj instanceof AuthRequest ? (AuthRequest) referenceObj : null;

		if (authRequest != null) {
			presenter.onAuthRequestChanged(authRequest);
		} else {
			presenter.signalOtpRefresh();
		}
	}

	public final AppLogger getAppLogger() {
		AppLogger appLogger = this.appLogger;

		if (appLogger != null) {
			return appLogger;
		}

		// This call throws, so the null return below is never reached.
		Intrinsics.throwUninitializedPropertyAccessException("appLogger");
		return null;
	}

	public final OtpPresenter getPresenter() {
		return presenter;
	}

	public final UserAccountStorage getUserAccountStorage() {
		UserAccountStorage userAccountStorage = this.userAccountStorage;

		if (userAccountStorage != null) {
			return userAccountStorage;
		}

		Intrinsics.throwUninitializedPropertyAccessException("userAccountStorage");
		return null;
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		presenter.clearOtp();
	}
}
