/*
 * Static setters that write an OtpViewModel's appLogger and userAccountStorage fields directly,
 * assigning whatever value is passed, including null.
 */
package app.otp;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;

import dagger.MembersInjector;

public abstract class OtpViewModel_MembersInjector
	implements MembersInjector {

	public static void injectUserAccountStorage(
		OtpViewModel instance,
		UserAccountStorage value) {

		instance.userAccountStorage = value;
	}

	public static void injectAppLogger(
		OtpViewModel instance,
		AppLogger value) {

		instance.appLogger = value;
	}
}
