/*
 * Turns navigation requests into NavigationEvent values posted to a MutableLiveData. Observers
 * receive them through getEvents, which returns the toSingleEvent view built once in the
 * constructor. postValue can be called from any thread and delivers on the main thread. If several
 * posts land before dispatch, only the last one is delivered.
 */
package app.navigation;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

public final class NavigationChannel {
    /**
     * Only this class writes here, and outside code sees only the wrapped view.
     */
    private final MutableLiveData events = new MutableLiveData();
    private final LiveData<NavigationEvent> liveEvents;

    public NavigationChannel() {
        // Built once, so every call to getEvents returns the same LiveData instance.
        LiveData<NavigationEvent> liveData = UtilExtensionsKt.toSingleEvent(this.events);
        this.liveEvents = liveData;
    }

    public final void backTo(int destinationId, boolean inclusive) {
        this.events.postValue(new BackwardTo(destinationId, inclusive));
    }

    public final LiveData<NavigationEvent> getEvents() {
        return this.liveEvents;
    }

    public final void navigate(NavDirections direction) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        this.events.postValue(new NavigateTo(direction));
    }

    public final void navigateUp() {
        this.events.postValue(NavigateUp.INSTANCE);
    }

    public final void close() {
        this.events.postValue(Close.INSTANCE);
    }
}
