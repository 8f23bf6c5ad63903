package app.listutil

/**
 * Receives the progress messages of a partition scan.
 */
interface ScanLogger {
    fun log(message: String?)
}
