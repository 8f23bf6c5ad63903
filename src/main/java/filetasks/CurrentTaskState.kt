package filetasks

/** The browser's name for the state of the task shown in its task bar. */
typealias CurrentTaskState = app.filetasks.FileTaskBarState
