/*
 * Shows the about screen from the about layout, with a back-navigable toolbar titled from the
 * about string resource. It reports the nav bar as not visible, because navBarVisible is never
 * assigned and keeps its default of false. Once the view exists, the fragment binds the layout and
 * fills the version text by formatting the about string resource with a fixed version string.
 */
package com.zenrevan.androidclient.base.fragments;

import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.VersionBinding;

import app.resources3.LayoutIds;
import app.resources3.StringIds;

import android.os.Bundle;
import android.view.View;

public final class AboutFragment extends NoklFragment {

    private boolean navBarVisible;
    private final boolean navigableBack;
    private final int toolbarTitleRes;

    public AboutFragment() {
        super(LayoutIds.about);
        navigableBack = true;
        toolbarTitleRes = StringIds.about;
    }

    @Override
    public boolean getNavBarVisible() {
        return navBarVisible;
    }

    @Override
    public boolean getNavigableBack() {
        return navigableBack;
    }

    @Override
    public Integer getToolbarTitleRes() {
        return toolbarTitleRes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        VersionBinding bind = VersionBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        bind.versionText.setText(getString(StringIds.about_string, "1.8.1.0"));
    }
}
