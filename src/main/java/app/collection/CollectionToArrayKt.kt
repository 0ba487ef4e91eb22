/*
 * Kotlin versions of Collection.toArray that treat size only as a first estimate. The iterator
 * fills the array, which is trimmed if it yields fewer elements and grown if it yields more. The
 * typed variant fills the caller's array when that array is big enough.
 */
package app.collection

import java.util.Arrays

@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY

    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var array = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        array[i++] = iterator.next()
        if (i >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // grow array
            val oldLength = array.size
            // About 1.5x: 10 becomes 31 ushr 1 = 15. ushr reads a wrapped product as unsigned, and
            // only a larger wrap gives newLength <= oldLength and takes the cap path.
            var newLength = (oldLength * 3 + 1) ushr 1
            if (newLength <= oldLength) {
                if (oldLength >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newLength = Int.MAX_VALUE - 2
            }
            array = Arrays.copyOf(array, newLength)
        } else if (!iterator.hasNext()) {
            return Arrays.copyOf(array, i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        // Writes null at index 0 of a non-empty array to mark that no elements follow.
        if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
        return array
    }

    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
        return array
    }

    // A bigger array keeps the runtime component type of the one passed in, created by reflection.
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>

    var i = 0
    while (true) {
        (result as Array<Any?>)[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // Grow array
            val oldLength = result.size
            var newLength = (oldLength * 3 + 1) ushr 1
            if (newLength <= oldLength) {
                if (oldLength >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newLength = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newLength)
        } else if (!iterator.hasNext()) {
            if (result !== array) {
                return Arrays.copyOf(result, i)
            } else {
                (array as Array<Any?>)[i] = null // delimit current length
                return array
            }
        }
    }
}
