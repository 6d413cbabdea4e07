/*
 * Implements Lockable by delegating to a Lock, a new ReentrantLock by default.
 */
package lazy

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

public open class LockWrapper(private val lock: Lock = ReentrantLock()) : Lockable {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
