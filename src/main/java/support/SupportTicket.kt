package support

/** A support request: the logs archive that goes with it, who asks, and in which language. */
data class SupportTicket(val archiveId: String, val email: String, val name: String, val language: String)
