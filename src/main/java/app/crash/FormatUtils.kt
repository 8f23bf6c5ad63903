/*
 * Provides string helpers: formatSize scales a byte count to KB, MB or GB with at most one decimal
 * place, and stripExtension cuts a name at its last dot.
 */
package app.crash

import java.text.DecimalFormat

public abstract class FormatUtils {
    public companion object {
        private val decimalFormat: DecimalFormat = DecimalFormat("###.#")

        /**
         * @param sizeBytes size of the file in bytes
         * @return a simple string representation of the file size per units
         */
        public fun formatSize(sizeBytes: Long): String {
            var beautifulSize = ""
            var fsizekb = 0f
            var unit = " KB"
            if (sizeBytes > 1000L) {
                // Integer division runs before the float conversion. So 2500 bytes gives "2 KB",
                // and 1,500,000 gives 1500, which becomes "1.5 MB". Each step is 1000 and needs
                // strictly more than 1000, so up to 1000 bytes prints "0 KB".
                fsizekb = (sizeBytes / 1000).toFloat()
                if (fsizekb > 1000f) {
                    fsizekb /= 1000f
                    unit = " MB"
                    if (fsizekb > 1000f) {
                        fsizekb /= 1000f
                        unit = " GB"
                    }
                }
            }
            beautifulSize = decimalFormat.format(fsizekb.toDouble()) + unit
            return beautifulSize
        }

        public fun stripExtension(filename: String): String {
            var filename: String = filename
            // Uses the last dot anywhere in the string, so "a.tar.gz" becomes "a.tar" and
            // ".bashrc" becomes empty.
            val dotIndex: Int = filename.lastIndexOf(".")

            if (filename.length == 0) {
                return filename
            }

            if (dotIndex >= 0) {
                filename = filename.substring(0, dotIndex)
            }

            return filename
        }
    }
}
