package kotlin.text

import java.io.IOException

abstract class j_2 : StringsKt__StringBuilderJVMKt() {
    companion object {
        /**
         * The separator comes from SystemProperties, not a fixed "\n".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun Appendable.appendln(): Appendable = append(SystemProperties.LINE_SEPARATOR)

        /**
         * Removes all characters from this [StringBuilder] and returns it.
         */
        @JvmStatic
        fun StringBuilder.clear() = apply { setLength(0) }

        /**
         * Copies characters from this string builder into the destination character array [destination].
         */
        @JvmStatic
        fun StringBuilder.toCharArray(
            destination: CharArray,
            destinationOffset: Int = 0,
            startIndex: Int = 0,
            endIndex: Int = this.length
        ) {
            // endIndex is exclusive. destination needs room for endIndex - startIndex chars from
            // destinationOffset, or getChars throws IndexOutOfBoundsException.
            getChars(startIndex, endIndex, destination, destinationOffset)
        }

        @JvmStatic
        fun StringBuilder.appendln(): StringBuilder = this.append(SystemProperties.LINE_SEPARATOR)
    }
}
