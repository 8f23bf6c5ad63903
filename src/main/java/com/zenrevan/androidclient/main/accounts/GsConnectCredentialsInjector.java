/*
 * Lets the generated component inject members into a GsConnectCredentialsDialog instance.
 */
package com.zenrevan.androidclient.main.accounts;

public interface GsConnectCredentialsInjector {
    void injectGsConnectCredentialsDialog(GsConnectCredentialsDialog gsConnectCredentialsDialog);
}
