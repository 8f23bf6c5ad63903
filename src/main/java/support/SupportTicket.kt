package support

/** A support request: the logs archive that goes with it, its text and subject, and the user's language. */
data class SupportTicket(val archiveId: String, val text: String, val subject: String, val language: String)
