package pages

/** A page of a document, by its index from 0. */
data class PageNumber(val number: Int) {
    override fun toString() = number.toString()
}
