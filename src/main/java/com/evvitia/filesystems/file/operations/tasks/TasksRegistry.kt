package com.evvitia.filesystems.file.operations.tasks

/** The app's file clipboard as the DI module provides it: one FileTaskSelection for the whole app. */
typealias TasksRegistry = FileTaskSelection
