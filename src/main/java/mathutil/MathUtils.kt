package mathutil

object MathUtils {
    /** What share of [total] [part] is, in percent; 0 when the total is not known (0 or less). */
    fun percentOf(part: Long, total: Long): Double = if (total <= 0) 0.0 else part * 100.0 / total
}
