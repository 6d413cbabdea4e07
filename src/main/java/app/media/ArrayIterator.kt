/*
 * Walks an array front to back and throws NoSuchElementException once every element has been
 * returned.
 */
package app.media

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<out T>): Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so the index stays at array size and hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
