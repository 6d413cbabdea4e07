package random

import ae.h0_2
import java.io.Serializable

/**
 * Subclasses supply the unbounded generators and nextBits. The ranged versions below are built
 * only from those.
 */
public abstract class RandomGenerator {
    public companion object DefaultRandom : RandomGenerator(), Serializable {
        /**
         * The source that every call on this companion is delegated to.
         */
        public val defaultSource: RandomGenerator = gb.b_2.a.b()

        private object DefaultHolder : Serializable {
            private const val serialVersionUID: Long = 0
            private fun readResolve(): Any = DefaultRandom
        }

        /**
         * Serialization writes DefaultHolder, whose readResolve returns DefaultRandom. Reading it
         * back yields the same singleton.
         */
        private fun writeReplace(): Any = DefaultHolder

        override fun nextBits(bitCount: Int): Int = defaultSource.nextBits(bitCount)

        override fun nextInt(): Int = defaultSource.nextInt()

        override fun nextInt(from: Int, until: Int): Int = defaultSource.nextInt(from, until)

        override fun nextDouble(): Double = defaultSource.nextDouble()

        override fun nextDouble(from: Double, until: Double): Double = defaultSource.nextDouble(from, until)

        override fun nextFloat(): Float = defaultSource.nextFloat()

        override fun nextLong(): Long = defaultSource.nextLong()

        override fun nextLong(from: Long, until: Long): Long = defaultSource.nextLong(from, until)
    }

    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns an [Int] random number between [from] (inclusive) and [until] (exclusive).
     **/
    public open fun nextInt(from: Int, until: Int): Int {
        // Throws IllegalArgumentException when until <= from, including equal bounds.
        require(until > from) { h0_2.b(from, until) }
        val n = until - from
        // until - from overflows to a negative n when the range exceeds Int.MAX_VALUE.
        // Int.MIN_VALUE is a range of exactly 2^31, which is still a power of two.
        return if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n keeps only the lowest set bit, e.g. 8 and -8 = 8.
            if (n and -n == n) {    // n is a power of 2
                val bits = nextBits(h0_2.d(n))
                from + bits
            } else {
                var v: Int
                do {
                    val bits = nextInt() ushr 1 // Erase sign bit
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                from + v
            }
        } else {
            // range > Int.MAX_VALUE, so need special algorithm
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) return rnd
            }
        }
    }

    public abstract fun nextInt(): Int

    /**
     * Returns A [Double] random number between [from] (inclusive) and [until] (exclusive).
     **/
    public open fun nextDouble(from: Double, until: Double): Double {
        require(until > from) { h0_2.b(from, until) }
        val size = until - from
        // Finite bounds can still give an infinite size, e.g. -MAX_VALUE to MAX_VALUE. Halving
        // each bound keeps the product finite, and r1 is then added twice.
        val next = if (size.isInfinite() && !from.isInfinite() && !from.isNaN() && !until.isInfinite() && !until.isNaN()) {
            // the range is too large to fit to [from, from + size) in double
            val r1 = nextDouble() * (until / 2 - from / 2)
            from + r1 + r1
        } else {
            // the range is normal
            val rand = nextDouble()
            from + size * rand
        }
        // Rounding can produce exactly until. Stepping to the double just below it keeps the bound
        // exclusive.
        return if (next >= until) Math.nextAfter(until, Double.NEGATIVE_INFINITY) else next
    }

    public abstract fun nextDouble(): Double

    public abstract fun nextFloat(): Float

    public open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { h0_2.b(from, until) }
        val n = until - from
        if (n > 0) {
            // A nonzero low word means n is below 2^32. nHigh == 1 means n is exactly 2^32, which
            // is one full int. Larger ranges join random high bits to a full low int.
            val bits = if (n and -n == n) { // n is a power of 2
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                if (nLow != 0)
                    nextBits(h0_2.d(nLow)).toLong() and 0xFFFFFFFFL
                else if (nHigh == 1)
                    nextInt().toLong() and 0xFFFFFFFFL
                else
                    (nextBits(h0_2.d(nHigh)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
            } else {
                var v: Long
                do {
                    // The same rejection as nextInt, applied to 63-bit values.
                    val rnd = nextLong() ushr 1 // Erase sign bit
                    v = rnd % n
                } while (rnd - v + (n - 1) < 0)
                v
            }
            return from + bits
        } else {
            // range > Long.MAX_VALUE, so need special algorithm
            while (true) {
                val rnd = nextLong()
                if (rnd in from until until) return rnd
            }
        }
    }

    public abstract fun nextLong(): Long

}
