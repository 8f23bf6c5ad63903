/*
 * Tracks one operation. Each instance takes an id from a shared atomic counter, records
 * cancellation and the last error, and hands its id to two static hooks. The hooks are installed
 * through the companion: cancel passes the id to the canceller, and getFileOperationState asks the
 * fetcher for the state. Until a hook is installed, cancel only sets the flag and
 * getFileOperationState returns null. Errors are recorded by onError and turned into a thrown
 * SibErrorInfo by throwOnError, and reset clears them for reuse.
 */
package com.evvitia.filesystems.operations;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.lib_util.SibErrorInfo;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public class OperationProgress {
    /**
     * Static, so one canceller serves every instance. It is called with the operation id boxed as
     * a Long.
     */
    private static Function1 nativeCanceller;
    private static Function1 progressFetcher;
    /**
     * The state fields are volatile, so a write on one thread is seen by readers on another.
     */
    private volatile boolean cancelled;
    private volatile boolean checked;
    private volatile Integer errorType;
    private final long id;
    private volatile Integer taskSpecificErrorType;
    /**
     * Starts as an empty string rather than null. Together with the non-null check in onError and
     * the reset value, this means getErrorMessage never returns null.
     */
    private volatile String errorMessage = "";
    public static final Companion Companion = new Companion(null);
    private static final AtomicLong idCounter = new AtomicLong(0L);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void setNativeCanceller(Function1 canceller) {
            OperationProgress.nativeCanceller = canceller;
        }

        public final void setProgressFetcher(Function1 fetcher) {
            OperationProgress.progressFetcher = fetcher;
        }

        private Companion() {
        }
    }

    /** Kotlin callers reach the companion's setters as statics of this class. */
    public static void setNativeCanceller(Function1 canceller) {
        Companion.setNativeCanceller(canceller);
    }

    public static void setProgressFetcher(Function1 fetcher) {
        Companion.setProgressFetcher(fetcher);
    }

    public OperationProgress() {
        AtomicLong atomicLong = idCounter;
        // incrementAndGet makes the first id 1, and concurrent constructions never share an id.
        this.id = atomicLong.incrementAndGet();
    }

    public void cancel() {
        // The flag is set before the hook runs, so isCancelled is already true when the canceller
        // is called.
        this.cancelled = true;
        Function1 canceller = nativeCanceller;
        if (canceller != null) {
            canceller.invoke(Long.valueOf(this.id));
        }
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final Integer getErrorType() {
        return this.errorType;
    }

    public final FileOperationState getFileOperationState() {
        Function1 fetcher = progressFetcher;
        // Returns null when no fetcher is installed.
        return fetcher != null ? (FileOperationState) fetcher.invoke(Long.valueOf(this.id)) : null;
    }

    protected final long getId() {
        return this.id;
    }

    public final Integer getTaskSpecificErrorType() {
        return this.taskSpecificErrorType;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void onError(int type, @NotNull String errorMessage, int taskSpecificType) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.errorType = Integer.valueOf(type);
        this.errorMessage = errorMessage;
        // Only the first task-specific type is kept, while later errors replace the type and
        // message. For example, onError(1, "a", 5) followed by onError(2, "b", 7) leaves type 2,
        // message "b" and task-specific type 5.
        if (this.taskSpecificErrorType == null) {
            this.taskSpecificErrorType = Integer.valueOf(taskSpecificType);
        }
    }

    /**
     * checked is not cleared, so a reset progress still reports that it was checked.
     */
    public final void reset() {
        this.errorMessage = "";
        this.errorType = null;
        this.taskSpecificErrorType = null;
        this.cancelled = false;
    }

    public final void setTaskSpecificErrorType(Integer taskSpecificErrorType) {
        this.taskSpecificErrorType = taskSpecificErrorType;
    }

    public final void throwOnError() {
        // Marks the progress as checked even when there is no error to throw.
        this.checked = true;
        Integer currentErrorType = this.errorType;
        if (currentErrorType != null) {
            int intValue = currentErrorType.intValue();
            String message = this.errorMessage;
            // errorType is used as an ordinal of SibErrorType, so a value outside its range makes
            // the values() lookup throw ArrayIndexOutOfBoundsException.
            SibErrorInfo.SibErrorType sibErrorType = SibErrorInfo.SibErrorType.values()[intValue];
            SibErrorInfo errorInfo = SibErrorInfo.Companion.create(message, sibErrorType);
            errorInfo.setAdditionalParameter(this.taskSpecificErrorType);
            // sneakyThrow never returns. Writing throw here lets the method end without a return
            // path.
            throw sneakyThrow(errorInfo);
        }
    }

    // SibErrorInfo is a checked exception; it is thrown here without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
