package tickets

/** A support request as the user writes it. */
data class SupportTicketRequest(val subject: String, val message: String)
