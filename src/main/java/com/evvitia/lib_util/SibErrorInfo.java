/*
 * Error value that is also a checked exception, holding a message plus two error codes stored as
 * enum ordinals, one from RoboFormErrorType and one from SibErrorType. Constructors and init fill
 * these three fields, and the Factory builds typed errors. The getters map the raw ints back to
 * enum constants, falling back to NONE when an int is out of range. getMessage and
 * getErrorMessage(Context) turn this state into text, preferring the stored message with any
 * "server:" prefix removed, and otherwise using the error types or a localized resource string.
 */
package com.evvitia.lib_util;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.zenrevan.androidclient.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public class SibErrorInfo extends Exception implements Serializable {
    public static final Factory Companion = new Factory(null);
    /**
     * Bundle key under which getBundledError stores getMessage, prefixed with the class's full
     * name.
     */
    private static final String ERROR_MESSAGE_KEY = SibErrorInfo.class.getName() + ".ERROR_MESSAGE_NAME";
    private Object additionalParameter;
    private String additionalStringParameter;
    private String errorMessage;
    private ContextMessageAnalyzer mContextMessageAnalyzer;
    /**
     * Raw ordinals of RoboFormErrorType and SibErrorType; inserting or reordering enum constants
     * changes which type an existing value, including a serialized one, maps to.
     */
    private int rfErrorType;
    private int sibErrorType;

    public enum RoboFormErrorType {
        NONE,
        WRONG_PASSWORD,
        PERMISSION_DENIED,
        BAD_REQUEST,
        BAD_DATA,
        INVALID_ARGUMENTS,
        INVALID_PATH,
        UNKNOWN_FUNCTION,
        FILE_VS_FOLDER_CONFLICT,
        NOT_IMPLEMENTED,
        NOT_LOGGED_IN,
        NEED_TO_CONFIRM_CHANGED,
        CANNOT_SYNC_ONE_FILE_WITH_MULTIFILE,
        OTP_SENT,
        NEED_TO_CONFIRM_RECEIVED_ITEMS,
        NOT_ALLOWED_BY_LICENSE
    }

    public enum SibErrorType {
        NONE,
        PROXY_AUTH_BAD,
        AUTH_REJECT,
        AUTH_NEED_OTP,
        CONNECTIVITY,
        SOCKET_CLOSED,
        LOCAL_ERR,
        ACCESS_DENIED,
        LOCKED_FILE,
        SERVER_ERR,
        DISK_FULL,
        MEMORY_FULL,
        MUST_RETRY,
        USER_STOP,
        DISCONNECTED,
        TIME_OUT,
        NOT_IN_CACHE,
        NOT_FOUND,
        NOT_READY,
        END_OF_FILE,
        EXIST,
        NOT_EMPTY,
        PAYMENT_REQUIRED,
        BAD_PAGE_TOKEN,
        CANNOT_DO
    }

    public SibErrorInfo() {
        this.errorMessage = "";
        // Every constructor chains to this one and the Exception superclass gets no message, so
        // the Throwable text comes from the getMessage override.
        init("", RoboFormErrorType.NONE.ordinal(), SibErrorType.NONE.ordinal());
    }

    private final String getContextErrorMessage(Context context) {
        return "";
    }

    private final String getDefaultErrorMessage(Context context) {
        Resources resources = context.getResources();
        // The RoboForm type is checked first, so PERMISSION_DENIED wins even when the Sib type is
        // CONNECTIVITY; any other pair yields an empty string.
        if (getRfErrorType() == RoboFormErrorType.PERMISSION_DENIED) {
            String string = resources.getString(R.string.error_permission_denied);
            return string;
        } else if (getSibErrorType() == SibErrorType.CONNECTIVITY) {
            String string2 = resources.getString(R.string.network_error_title);
            return string2;
        } else {
            return "";
        }
    }

    public final Object getAdditionalParameter() {
        return this.additionalParameter;
    }

    public final String getAdditionalStringParameter() {
        return this.additionalStringParameter;
    }

    public final Bundle getBundledError() {
        Bundle bundle = new Bundle();
        // Only the derived message is bundled; the types and additional parameters are left out.
        bundle.putString(ERROR_MESSAGE_KEY, getMessage());
        return bundle;
    }

    // Strips a case-insensitive "server:" prefix from the stored message.
    public final String getErrorMessage() {
        String result;
        String message = this.errorMessage;
        if (StringsKt.startsWith(message, "server:", true)) {
            // "server:" is 7 characters, so "Server: disk full" becomes " disk full" and then
            // "disk full" after trimming.
            String substring = message.substring(7);
            result = StringsKt.trim(substring).toString();
        } else {
            result = message;
        }
        return result;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String getMessage() {
        // The stored message wins; the types are spelled out only when it is empty after the
        // prefix is removed.
        if (getErrorMessage().length() > 0) {
            String errorMessage = getErrorMessage();
            return errorMessage != null ? errorMessage : "";
        }
        String message = "";
        if (getRfErrorType() != RoboFormErrorType.NONE) {
            // For example, WRONG_PASSWORD with TIME_OUT gives "RF error: WRONG_PASSWORD Sib error:
            // TIME_OUT", WRONG_PASSWORD alone keeps the trailing space, and NONE with NONE gives
            // an empty string.
            message = "" + "RF error: " + getRfErrorType() + " ";
        }
        if (getSibErrorType() == SibErrorType.NONE) {
            return message;
        }
        return message + "Sib error: " + getSibErrorType();
    }

    public final RoboFormErrorType getRfErrorType() {
        // Linear scan over the constants; a value that matches no ordinal, such as -1 or 99, maps
        // to NONE.
        for (RoboFormErrorType type : RoboFormErrorType.values()) {
            if (type.ordinal() == this.rfErrorType) {
                return type;
            }
        }
        return RoboFormErrorType.NONE;
    }

    public final RuntimeException getRuntimeException() {
        return new RuntimeException(getMessage());
    }

    public final SibErrorType getSibErrorType() {
        // getOrNull returns null for a negative or too-large index, which is then mapped to NONE.
        SibErrorType type = ArraysKt.getOrNull(SibErrorType.values(), this.sibErrorType);
        return type == null ? SibErrorType.NONE : type;
    }

    public final SibErrorInfo getWithCurrentStack() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Replaces the trace recorded at construction with the current thread's, so it points at
        // this call; returns this for chaining.
        setStackTrace(stackTrace);
        return this;
    }

    public final boolean haveOneOfSibErrorType(SibErrorType... types) {
        // An empty argument list returns false.
        for (SibErrorType type : types) {
            if (type == getSibErrorType()) {
                return true;
            }
        }
        return false;
    }

    public final void init(String errorMessage, int rfErrorType, int sibErrorType) {
        this.errorMessage = errorMessage;
        // The ints are stored without checks; the getters report NONE for out-of-range values.
        this.rfErrorType = rfErrorType;
        this.sibErrorType = sibErrorType;
    }

    public final boolean isEmpty() {
        CharSequence errorMessage = getErrorMessage();
        // Compares the raw ints, not the mapped types, so an out-of-range value such as 99 makes
        // this false even though getSibErrorType reports NONE.
        return (errorMessage == null || errorMessage.length() == 0) && this.sibErrorType == SibErrorType.NONE.ordinal() && this.rfErrorType == RoboFormErrorType.NONE.ordinal();
    }

    public final boolean isStoppedByUser() {
        return this.sibErrorType == SibErrorType.USER_STOP.ordinal();
    }

    public final void setAdditionalParameter(Object additionalParameter) {
        this.additionalParameter = additionalParameter;
    }

    public final void setAdditionalStringParameter(String additionalStringParameter) {
        this.additionalStringParameter = additionalStringParameter;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Prints the raw ordinals, for example "Error: message = x rf type = 0 sib type = 4" for
        // CONNECTIVITY, formatted in the default locale.
        String format = String.format(Locale.getDefault(), "Error: message = %s rf type = %d sib type = %d", Arrays.copyOf(new Object[]{getErrorMessage(), Integer.valueOf(this.rfErrorType), Integer.valueOf(this.sibErrorType)}, 3));
        return format;
    }

    /** The factory's create, for Kotlin callers, which can't reach a Java class's Companion field by the class name. */
    public static SibErrorInfo create(String message, SibErrorType type) {
        return Companion.create(message, type);
    }

    /** The factory's auth-reject error: what an action that needs a signed-in account gets without one. */
    public static SibErrorInfo notLoggedIn() {
        return Companion.createAuthRejectError();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final SibErrorInfo createAuthRejectError() {
            SibErrorInfo sibErrorInfo = new SibErrorInfo();
            // The message stays empty, so getMessage yields "Sib error: AUTH_REJECT".
            sibErrorInfo.sibErrorType = SibErrorType.AUTH_REJECT.ordinal();
            return sibErrorInfo;
        }

        public final SibErrorInfo create(String message, SibErrorType type) {
            SibErrorInfo sibErrorInfo = new SibErrorInfo(message);
            // type must be non-null because its ordinal is read; the message is set by the
            // constructor and again through setErrorMessage.
            sibErrorInfo.sibErrorType = type.ordinal();
            sibErrorInfo.setErrorMessage(message);
            return sibErrorInfo;
        }
    }

    public SibErrorInfo(ContextMessageAnalyzer contextMessageAnalyzer) {
        this();
    }

    // Prefers a context-specific message, then a localized default, then the raw message.
    public final String getErrorMessage(Context context) {
        String contextErrorMessage = getContextErrorMessage(context);
        // getContextErrorMessage returns an empty string, so the result comes from
        // getDefaultErrorMessage or, failing that, from the stored message with its prefix
        // stripped.
        if (contextErrorMessage.length() == 0) {
            contextErrorMessage = getDefaultErrorMessage(context);
        }
        return contextErrorMessage.length() == 0 ? getErrorMessage() : contextErrorMessage;
    }

    public SibErrorInfo(String errorMessage) {
        this();
        init(errorMessage, RoboFormErrorType.NONE.ordinal(), SibErrorType.NONE.ordinal());
    }

    public SibErrorInfo(int sibErrorType, String errorMessage) {
        this();
        // The int is taken as a SibErrorType ordinal without a range check.
        init(errorMessage, RoboFormErrorType.NONE.ordinal(), sibErrorType);
    }

    public SibErrorInfo(String errorMessage, SibErrorType termType) {
        this();
        init(errorMessage, RoboFormErrorType.NONE.ordinal(), termType.ordinal());
    }
}
