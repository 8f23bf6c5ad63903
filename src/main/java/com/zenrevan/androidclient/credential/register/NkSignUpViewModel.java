/*
 * Keeps the sign-up screen's presenter and navigation channel. The constructor builds a
 * SignUpPresenter from the inherited task runner, the account storage and the application, and
 * navigateToCreateAccount emits the finishing navigation.
 */
package com.zenrevan.androidclient.credential.register;

import javax.inject.Inject;
import app.navigation.NavigationChannel;
import app.resources3.StringIds;

import android.app.Application;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.signup.SignUpPresenter;

import ui.lifecycle.BaseViewModel;

public final class NkSignUpViewModel extends BaseViewModel {

    private final Application application;
    private final NavigationChannel navigationEvents;
    private final SignUpPresenter signUpPresenter;


    @Inject
    public NkSignUpViewModel(
            Application app,
            UserAccountStorage userAccountStorage) {
        super(app);
        application = app;
        this.signUpPresenter =
                new SignUpPresenter(getTaskRunner(), userAccountStorage, app);
        this.navigationEvents = new NavigationChannel();
    }


    public NavigationChannel getNavigationEvents() {
        return navigationEvents;
    }

    public SignUpPresenter getSignUpPresenter() {
        return signUpPresenter;
    }

    public void navigateToCreateAccount() {
        // The create_account label is looked up on each call and becomes the title passed to
        // SignUpNavigation toTitle, which wraps AppDirections toShareDevice.
        String createAccountText = application.getString(StringIds.create_account);
        getNavigationEvents().navigate(SignUpNavigation.destinations.toTitle(createAccountText));
    }
}
