/*
 * Holds the OTP dialog's single required navigation argument, a ReferenceArgument stored under the
 * key "request". The companion reads it from either a Bundle or a SavedStateHandle. Both paths
 * throw IllegalArgumentException when the key is absent or maps to null, and
 * UnsupportedOperationException when ReferenceArgument is neither Parcelable nor Serializable.
 * equals, hashCode and toString depend only on the request, so two instances are equal exactly
 * when their requests are.
 */
package app.otp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.util.navigation.ReferenceArgument;

import java.io.Serializable;

public final class OtpDialogArgs implements NavArgs {
    /**
     * Single holder of the factory methods; the static fromBundle delegates to it.
     */
    public static final Companion Companion = new Companion(null);
    private final ReferenceArgument request;

    public OtpDialogArgs(ReferenceArgument request) {
        Intrinsics.checkNotNullParameter(request, "request");
        this.request = request;
    }

    public static final OtpDialogArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final ReferenceArgument getRequest() {
        return this.request;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OtpDialogArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.request, ((OtpDialogArgs) obj).request);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, and request is non-null from the constructor, so this never
        // dereferences null.
        return this.request.hashCode();
    }

    @Override
    public String toString() {
        return "OtpDialogArgs(request=" + this.request + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final OtpDialogArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Set so the bundle unmarshals the ReferenceArgument with this app's class loader.
            bundle.setClassLoader(OtpDialogArgs.class.getClassLoader());
            if (bundle.containsKey("request")) {
                // The message is built up front but thrown only when the type check below fails.
                StringBuilder message = new StringBuilder();
                message.append(ReferenceArgument.class.getName());
                message.append(" must implement Parcelable or Serializable or must be an Enum.");
                // The check is on the declared class, not on the stored value, so it gives the
                // same result on every call.
                if (Parcelable.class.isAssignableFrom(ReferenceArgument.class) || Serializable.class.isAssignableFrom(ReferenceArgument.class)) {
                    Object value = bundle.get("request");
                    if (value != null) {
                        // A stored value of another type fails this cast with ClassCastException
                        // rather than with the messages above.
                        return new OtpDialogArgs((ReferenceArgument) value);
                    }
                    throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
                }
                throw new UnsupportedOperationException(message.toString());
            }
            // A missing key and a key holding null are reported separately, both as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
        }

        public final OtpDialogArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
            Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
            // Mirrors fromBundle for a SavedStateHandle, which needs no class loader to be set.
            if (savedStateHandle.contains("request")) {
                StringBuilder message = new StringBuilder();
                message.append(ReferenceArgument.class.getName());
                message.append(" must implement Parcelable or Serializable or must be an Enum.");
                if (Parcelable.class.isAssignableFrom(ReferenceArgument.class) || Serializable.class.isAssignableFrom(ReferenceArgument.class)) {
                    Object value = savedStateHandle.get("request");
                    if (value != null) {
                        return new OtpDialogArgs((ReferenceArgument) value);
                    }
                    throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value");
                }
                throw new UnsupportedOperationException(message.toString());
            }
            throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
        }
    }
}
