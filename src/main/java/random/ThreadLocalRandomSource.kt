package random

import java.util.Random

/**
 * A [RandomBase] backed by a [Random] instance that [storage] keeps per thread.
 */
public class ThreadLocalRandomSource : RandomBase() {
    /**
     * Each thread creates its own Random on its first get, so two threads never share one
     * instance.
     */
    private val storage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random get() = storage.get()
}
