/*
 * Iterates over an array from index 0 upward, one element per call to next.
 */
package kotlin.jvm.internal

/** An iterator over an array. */
private class ObjectArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        return try {
            // index++ has already advanced past the end when the access throws. Decrementing
            // restores it, so hasNext stays false and later calls behave the same way.
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
