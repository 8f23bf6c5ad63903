package app.navigation;

import app.directions.DialogSpec;
import app.support.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.v_2;

import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

/**
 * View models push events here, and observers read them through getEvents. That LiveData is built
 * once in the constructor from the same events source.
 */
public final class NavigationChannel {
    private final v_2 events = new v_2();
    private final LiveData<NavigationEvent> liveEvents;

    public NavigationChannel() {
        LiveData<NavigationEvent> liveData = UtilExtensionsKt.toMutable(this.events);
        this.liveEvents = liveData;
    }

    public final void backTo(int destinationId, boolean inclusive) {
        this.events.m(new BackwardTo(destinationId, inclusive));
    }

    public final LiveData<NavigationEvent> getEvents() {
        return this.liveEvents;
    }

    /**
     * A null direction fails here, before any event is emitted.
     */
    public final void navigate(DialogSpec direction) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        this.events.m(new Navigate(direction));
    }

    public final void navigateUp() {
        this.events.m(NavigateUp.INSTANCE);
    }

    public final void close() {
        this.events.m(Close.INSTANCE);
    }
}
