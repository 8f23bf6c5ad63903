/*
 * Immutable value describing one file task: two texts, an icon resource id, an optional progress
 * percentage and the task itself. Equality, hashing and toString all cover the five fields. As a
 * result, two states for the same task compare equal only when every other field matches as well.
 */
package app.filetasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.tasks.FileTask;
import com.evvitia.filesystems.util.ui.UiText;

public final class FileTaskBarState {
    private final UiText primaryText;
    private final UiText secondaryText;
    private final int iconRes;
    /**
     * May be null, unlike the two texts and the task, which the constructor checks.
     */
    private final Integer progressPercent;
    private final FileTask task;

    public FileTaskBarState(final UiText primaryText, final UiText secondaryText, final int iconRes, final Integer progressPercent, final FileTask task) {
        // iconRes is a primitive and progressPercent may be null, so only these three arguments
        // are checked.
        Intrinsics.checkNotNullParameter(primaryText, "primaryText");
        Intrinsics.checkNotNullParameter(secondaryText, "secondaryText");
        Intrinsics.checkNotNullParameter(task, "task");
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.iconRes = iconRes;
        this.progressPercent = progressPercent;
        this.task = task;
    }

    public final UiText getPrimaryText() {
        return this.primaryText;
    }

    public final UiText getSecondaryText() {
        return this.secondaryText;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final Integer getProgressPercent() {
        return this.progressPercent;
    }

    public final FileTask getTask() {
        return this.task;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileTaskBarState)) {
            return false;
        }
        final FileTaskBarState fileTaskBarState = (FileTaskBarState)o;
        // progressPercent is compared with areEqual, so two nulls are equal and null never equals
        // a number.
        return Intrinsics.areEqual(this.primaryText, fileTaskBarState.primaryText) && Intrinsics.areEqual(this.secondaryText, fileTaskBarState.secondaryText) && this.iconRes == fileTaskBarState.iconRes && Intrinsics.areEqual(this.progressPercent, fileTaskBarState.progressPercent) && Intrinsics.areEqual(this.task, fileTaskBarState.task);
    }

    @Override
    public int hashCode() {
        // The fields are folded with a multiplier of 31 in field order, and a null progressPercent
        // contributes 0. For example, with every other hash 0 and iconRes 1, n is 31 and the
        // result is 31*31 = 961.
        final int n = ((this.primaryText.hashCode() * 31 + this.secondaryText.hashCode()) * 31 + this.iconRes) * 31;
        final Integer progressPercent = this.progressPercent;
        return (n + ((progressPercent == null) ? 0 : progressPercent.hashCode())) * 31 + this.task.hashCode();
    }

    @Override
    public String toString() {
        final UiText primaryText = this.primaryText;
        final UiText secondaryText = this.secondaryText;
        final int iconRes = this.iconRes;
        final Integer progressPercent = this.progressPercent;
        final FileTask task = this.task;
        return "FileTaskBarState(primaryText=" + primaryText + ", secondaryText=" + secondaryText + ", iconRes=" + iconRes + ", progressPercent=" + progressPercent + ", task=" + task + ")";
    }
}
