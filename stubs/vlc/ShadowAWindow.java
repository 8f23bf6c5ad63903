package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.videolan.libvlc.AWindow;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the video output of libVLC's native engine (see ShadowLibVLC): there is no video surface
 * to draw on under Robolectric, so attaching the views makes the output ready at once (callbacks get
 * onSurfacesCreated) and detaching them ends it (onSurfacesDestroyed). Nothing is drawn.
 */
@Implements(value = AWindow.class, isInAndroidSdk = false)
public class ShadowAWindow {
    @RealObject
    private AWindow realWindow;

    private final List<IVLCVout.Callback> callbacks = new ArrayList<>();
    private boolean attached;

    @Implementation
    protected void addCallback(IVLCVout.Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Implementation
    protected void attachViews(IVLCVout.OnNewVideoLayoutListener listener) {
        attachViews();
    }

    @Implementation
    protected void attachViews() {
        if (attached) {
            return;
        }
        attached = true;
        for (IVLCVout.Callback callback : new ArrayList<>(callbacks)) {
            callback.onSurfacesCreated(realWindow);
        }
    }

    @Implementation
    protected void detachViews() {
        if (!attached) {
            return;
        }
        attached = false;
        for (IVLCVout.Callback callback : new ArrayList<>(callbacks)) {
            callback.onSurfacesDestroyed(realWindow);
        }
    }

    @Implementation
    protected boolean areViewsAttached() {
        return attached;
    }
}
