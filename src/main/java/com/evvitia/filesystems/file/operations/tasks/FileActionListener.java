/*
 * Callback for a click on a file action, reporting the task type and, optionally, the file it
 * applies to.
 */
package com.evvitia.filesystems.file.operations.tasks;

import com.evvitia.filesystems.file.operations.FsFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileActionListener {

    abstract class DefaultImpls {
        /**
         * Supplies the default for an omitted file: when mask bit 2 is set, the file becomes null
         * before the listener is called. A non-null obj marks a super call, which is rejected.
         */
        public static void onFileActionClickDefault(FileActionListener fileActionListener, FileTask.Type type, FsFile fsFile, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFileActionClick");
            }
            if ((mask & 2) != 0) {
                fsFile = null;
            }
            fileActionListener.onFileActionClick(type, fsFile);
        }
    }

    void onFileActionClick(@NotNull FileTask.Type type, @Nullable FsFile fsFile);
}
