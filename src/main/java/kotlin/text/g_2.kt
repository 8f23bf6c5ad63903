/*
 * Static helpers that write text into an Appendable. append and appendRange return the Appendable
 * so calls can be chained. Each helper is @JvmStatic and declares IOException because
 * Appendable.append may throw it.
 */
package kotlin.text

import java.io.IOException

abstract class g_2 {
    companion object {
        /**
         * Appends content from [value] array of character sequences to [appendable]
         * and returns [appendable].
         */
        @JvmStatic
        @Throws(IOException::class)
        fun <T : Appendable> append(appendable: T, vararg value: CharSequence): T {
            for (item in value) appendable.append(item)
            return appendable
        }

        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
            // The order of checks matters: a given transform always wins. A null element matches
            // the CharSequence? branch, so Appendable.append writes "null". A Char is appended as
            // a single character.
            when {
                transform != null -> appendable.append(transform(element))
                element is CharSequence? -> appendable.append(element)
                element is Char -> appendable.append(element)
                else -> appendable.append(element.toString())
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        @Suppress("UNCHECKED_CAST")
        fun <T : Appendable> appendRange(appendable: T, value: CharSequence, startIndex: Int, endIndex: Int): T {
            // endIndex is exclusive; for example appendRange(sb, "abcdef", 1, 4) appends "bcd".
            return appendable.append(value, startIndex, endIndex) as T
        }
    }
}
