/*
 * Copies a collection into an array by walking its iterator. size is used only as the starting
 * capacity, so the result matches however many elements the iterator actually yields.
 */
package app.support

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var array = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        array[index++] = iterator.next()
        if (index >= array.size) {
            if (!iterator.hasNext()) return array
            // grow by about half; on overflow use the largest allowed size
            var ensured = (index * 3 + 1).ushr(1)
            if (ensured <= index) {
                ensured = 2147483645
                if (index >= 2147483645) throw OutOfMemoryError()
            }
            array = array.copyOf(ensured)
        } else if (!iterator.hasNext()) {
            // The iterator yielded fewer elements than size, so the array is trimmed to the count
            // actually read.
            return array.copyOf(index)
        }
    }
}

fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var target = if (size <= array.size) array
        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        target[index++] = iterator.next()
        if (index >= target.size) {
            if (!iterator.hasNext()) return target
            // grow by about half; on overflow use the largest allowed size
            var ensured = (index * 3 + 1).ushr(1)
            if (ensured <= index) {
                ensured = 2147483645
                if (index >= 2147483645) throw OutOfMemoryError()
            }
            target = target.copyOf(ensured)
        } else if (!iterator.hasNext()) {
            // If the caller's array had spare room, the slot after the last element is set to null
            // and that same array is returned. For example, 2 elements in a length-5 array leave
            // array[2] null.
            if (target === array) {
                array[index] = null
                return array
            }
            return target.copyOf(index)
        }
    }
}
