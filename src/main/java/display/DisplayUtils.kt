package display

/** The app's size and display helpers, under the name the browser's views call them by. */
typealias DisplayUtils = app.events.ThemeColors
