/*
 * Shows a file in the holder's WebView. The constructor stores the holder and builds the actions
 * view from that same holder. It then sets a client, changes the default text encoding on older
 * platforms and loads the holder's URI. Loading therefore starts as soon as the object is
 * constructed.
 */
package viewer;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvitia.viewers.file.actions.FileViewerActionsView;

public final class FileViewerWebView {

    private final Holder holder;
    private final FileViewerActionsView actionsView;

    public FileViewerWebView(Holder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.holder = holder;
        this.actionsView = new FileViewerActionsView(holder);
        setUpWebView();
    }

    private final void setUpWebView() {
        Holder holder = this.holder;
        holder.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view,
                    WebResourceRequest request) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                // Returning false lets the WebView load each navigated URL itself.
                return false;
            }
        });

        // Applies only below API level 26; newer platforms keep the default encoding.
        if (Build.VERSION.SDK_INT < 26) {
            holder.getWebView().getSettings().setDefaultTextEncodingName("windows-1251");
        }
        holder.getWebView().loadUrl(holder.getUri().toString());
    }

    public interface Holder extends FileViewerActionsView.FileViewerActionsHolder {
        WebView getWebView();
        Uri getUri();
    }
}
