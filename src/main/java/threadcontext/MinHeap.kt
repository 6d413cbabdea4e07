/*
 * Keeps nodes in an array-backed binary min-heap ordered by compareTo, and each node records its
 * owning heap and current slot so it can be removed from any position. add grows the array, places
 * the node last and sifts it up; removeAt fills the gap with the last node and sifts that node up
 * or down. swap keeps each node's index in step with its slot. Only poll takes a lock on the heap.
 */
package threadcontext

open class MinHeap<T> where T : HeapNode, T : Comparable<T> {
  var heap: Array<T?>? = null

  @Volatile
  private var size = 0

  fun add(node: T) {
    node.heap = this
    var h = heap
    if (h == null) {
      h = arrayOfNulls<HeapNode>(4) as Array<T?>
      heap = h
    } else if (size >= h.size) {
      // Doubles the capacity when full, for example from 4 slots to 8 on the fifth add.
      h = h.copyOf(size * 2)
      heap = h
    }
    h!![size] = node
    node.index = size
    ++size
    siftUp(size - 1)
  }

  fun peek(): T? {
    val h = heap ?: return null
    return h[0]
  }

  fun isEmpty(): Boolean {
    return size == 0
  }

  fun removeAt(index: Int): T {
    val h = heap!!
    --size
    if (index < size) {
      // move the last node into the gap, then restore the heap order up or down
      swap(index, size)
      // Parent slot of index; for example, index 5 has parent 2.
      val j = (index - 1) / 2
      if (index > 0 && h[index]!! < h[j]!!) {
        swap(index, j)
        siftUp(j)
      } else {
        var k = index
        while (true) {
          var minChild = 2 * k + 1
          if (minChild >= size) break
          if (minChild + 1 < size && h[minChild + 1]!! < h[minChild]!!) {
            minChild += 1
          }
          if (h[k]!! <= h[minChild]!!) break
          swap(k, minChild)
          k = minChild
        }
      }
    }
    // After the swap, the removed node sits in the old last slot, which is cleared so the array
    // holds no stale reference.
    val item = h[size]!!
    item.heap = null
    item.index = -1
    h[size] = null
    return item
  }

  fun poll(): T? {
    synchronized(this) { return if (size > 0) removeAt(0) else null }
  }

  // Moves the node at index up while its parent is greater
  fun siftUp(index: Int) {
    var k = index
    while (k > 0) {
      val h = heap!!
      val p = (k - 1) / 2
      if (h[p]!! <= h[k]!!) break
      swap(k, p)
      k = p
    }
  }

  fun swap(i: Int, j: Int) {
    val h = heap!!
    val n1 = h[j]!!
    val n2 = h[i]!!
    h[i] = n1
    h[j] = n2
    n1.index = i
    n2.index = j
  }
}
