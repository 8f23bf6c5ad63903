/*
 * Holds the sign-in screen's presenter and navigation channel. The constructor builds a
 * SignInPresenter from the inherited task runner, the account storage and the application. Views
 * call the navigate methods, which turn each outcome into LoginNavigation directions and push them
 * onto that channel.
 */
package com.zenrevan.androidclient.credential.login;

import javax.inject.Inject;
import app.navigation.NavigationChannel;
import app.navigation.ReferenceViewModel;
import app.resources3.StringIds;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.auth.AuthRequest;
import com.evvitia.filesystems.user.signin.SignInPresenter;
import com.evvitia.filesystems.util.navigation.ReferenceArgument;

public final class NkSignInViewModel extends ReferenceViewModel {

    private final Application application;
    private final NavigationChannel navigationEvents;
    private final SignInPresenter signInPresenter;


    @Inject
    public NkSignInViewModel(
            Application application,
            SavedStateHandle savedStateHandle,
            UserAccountStorage userAccountStorage) {
        // SavedStateHandle goes only to the base class; this class keeps no reference to it.
        super(application, savedStateHandle);
        this.application = application;
        this.signInPresenter =
                new SignInPresenter(getTaskRunner(), userAccountStorage, application);
        this.navigationEvents = new NavigationChannel();
    }


    public NavigationChannel getNavigationEvents() {
        return navigationEvents;
    }

    public SignInPresenter getSignInPresenter() {
        return signInPresenter;
    }

    public void navigateToRegister() {
        navigationEvents.navigate(LoginNavigation.destinations.toRegister());
    }

    public void navigateWithLogInTitle() {
        // The label is resolved from application resources on each call rather than cached.
        String logInText = application.getString(StringIds.log_in);
        getNavigationEvents().navigate(LoginNavigation.destinations.toTitle(logInText));
    }

    public void navigateWithAuthRequest(AuthRequest request) {
        // The inherited createReference turns the request into a ReferenceArgument, and that
        // argument travels in the directions in place of the request object.
        ReferenceArgument referenceArgument = createReference(request);
        getNavigationEvents().navigate(LoginNavigation.destinations.toRequest(referenceArgument));
    }
}
