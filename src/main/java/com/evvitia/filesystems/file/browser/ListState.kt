package com.evvitia.filesystems.file.browser

/**
 * A listing as shown: its entries, whether more are loading, and the error that replaces it.
 */
data class ListState(
    val items: List<BrowserEntry>,
    val isLoading: Boolean = false,
    val error: ErrorViewState? = null
)
