/*
 * Copies a collection into an array by walking its iterator. The reported size is used only as a
 * starting capacity, so the copy works when the collection ends up with more or fewer elements
 * than size said. Both functions grow the array by about one and a half when the iterator outlasts
 * it, and finish with an array whose length matches the element count. The second function fills
 * the caller's array when it is large enough; otherwise it creates a new array of the same
 * component type.
 */
@file:JvmName("CollectionArrays")

package kotlin.jvm.internal

import java.util.Arrays

private val EMPTY: Array<Any?> = arrayOf()

public fun toArray(collection: Collection<*>): Array<Any?> {
    val thisSize = collection.size
    // An empty collection always gets the shared EMPTY array, so no allocation happens.
    if (thisSize == 0) return EMPTY
    val iterator = collection.iterator()
    // Size can be non-zero while the iterator is already exhausted; that case also returns EMPTY.
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(thisSize)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // The new size is about 1.5 times the old one. For example, index 4 gives (13) ushr 1
            // = 6. If 3 * index overflows, ushr still yields a non-negative number.
            var newSize = (3 * index + 1).ushr(1)
            // When growth would not enlarge the array, the size is capped at Int.MAX_VALUE - 2. If
            // the array is already at that size, an OutOfMemoryError is thrown.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // If fewer elements arrived than the reported size, the array is trimmed. For example,
            // size 3 with 2 elements returns a copy of length 2.
            return Arrays.copyOf(result, index)
        }
    }
}

public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array throws at once, before the collection is touched.
    if (array == null) throw NullPointerException()
    val thisSize = collection.size
    if (thisSize == 0) {
        // An empty result is marked by nulling the first slot of the caller's array. Any slots
        // after it are left unchanged.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // The array is created reflectively so its runtime component type matches the caller's array,
    // not Object.
    var result = if (thisSize > array.size) {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, thisSize) as Array<Any?>
    } else array
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            var newSize = (3 * index + 1).ushr(1)
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // When the caller's array had spare room, the slot just past the last element is set
            // to null to mark the end. A freshly allocated array is trimmed to the element count
            // instead.
            if (result === array) {
                array[index] = null
                return array
            }
            val copy = Arrays.copyOf(result, index)
            return copy
        }
    }
}
