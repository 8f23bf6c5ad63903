/*
 * Holds the four display strings for a file conflict: size and date text for the source file and
 * for the destination file. Each is checked non-null in the constructor, which is why equals,
 * hashCode and toString use them without null guards. The class has no behaviour beyond these
 * value methods.
 */
package app.conflict;

import kotlin.jvm.internal.Intrinsics;

public final class FileConflictViewState {
    private final String destinationDateText;
    private final String destinationSizeText;
    private final String sourceDateText;
    private final String sourceSizeText;

    /**
     * Parameter order is source size, source date, destination size, destination date; swapping
     * two strings still compiles but puts them in the wrong places.
     */
    public FileConflictViewState(String sourceSizeText, String sourceDateText, String destinationSizeText, String destinationDateText) {
        Intrinsics.checkNotNullParameter(sourceSizeText, "sourceSizeText");
        Intrinsics.checkNotNullParameter(sourceDateText, "sourceDateText");
        Intrinsics.checkNotNullParameter(destinationSizeText, "destinationSizeText");
        Intrinsics.checkNotNullParameter(destinationDateText, "destinationDateText");
        this.sourceSizeText = sourceSizeText;
        this.sourceDateText = sourceDateText;
        this.destinationSizeText = destinationSizeText;
        this.destinationDateText = destinationDateText;
    }

    public final String getDestinationDateText() {
        return this.destinationDateText;
    }

    public final String getDestinationSizeText() {
        return this.destinationSizeText;
    }

    public final String getSourceDateText() {
        return this.sourceDateText;
    }

    public final String getSourceSizeText() {
        return this.sourceSizeText;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileConflictViewState)) {
            return false;
        }
        FileConflictViewState fileConflictViewState = (FileConflictViewState) other;
        // Fields are compared in declaration order and the first mismatch returns false, so all
        // four must match for equality.
        if (!Intrinsics.areEqual(this.sourceSizeText, fileConflictViewState.sourceSizeText) || !Intrinsics.areEqual(this.sourceDateText, fileConflictViewState.sourceDateText) || !Intrinsics.areEqual(this.destinationSizeText, fileConflictViewState.destinationSizeText) || !Intrinsics.areEqual(this.destinationDateText, fileConflictViewState.destinationDateText)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, wrapping on int overflow;
        // with field hashes 1, 2, 3 and 4 the result is ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.sourceSizeText.hashCode() * 31) + this.sourceDateText.hashCode()) * 31) + this.destinationSizeText.hashCode()) * 31) + this.destinationDateText.hashCode();
    }

    public String toString() {
        return "FileConflictViewState(sourceSizeText=" + this.sourceSizeText + ", sourceDateText=" + this.sourceDateText + ", destinationSizeText=" + this.destinationSizeText + ", destinationDateText=" + this.destinationDateText + ')';
    }
}
