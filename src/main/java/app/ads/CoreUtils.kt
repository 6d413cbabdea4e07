/*
 * Gathers static helpers for type bounds, characters, radix, equality, map sizing and HTTP
 * methods, plus shared instances, and implements several interfaces whose methods mostly cast
 * their argument. createFactory returns a fresh AdLoader on each call, unlike the single loader
 * shared through AdCallbacks.
 */
package app.ads

import ads2.AdFactory
import ads2.AdFactoryProvider
import app.ads2.fq0
import app.ads2.pg2
import app.ads2.qg2
import app.ads2.rg0
import app.ads2.so1
import app.ads2.ts0
import app.ads2.wp0
import k4.ma_2
import pd.b0_2
import pd.i0_2
import pd.v_2
import t4.b1_2
import t4.d1_2
import java.util.concurrent.atomic.AtomicReference

/** Shared utilities: null-safe operations, string matching, type checks. */
open class CoreUtils : AdFactoryProvider, fq0, so1, b1_2 {

    companion object {
        @JvmStatic fun flexibleType(type: b0_2): v_2 = (type.P0()) as v_2
        @JvmStatic fun isFlexible(type: b0_2): Boolean = type.P0() is v_2
        /**
         * If P0() yields a v_2, its d_3 is returned. Otherwise the value must itself be an i0_2 or
         * NoWhenBranchMatchedException is thrown. getUpperBound does the same with e.
         */
        @JvmStatic fun getLowerBound(type: b0_2): i0_2 = (type.P0()).let { if (it is v_2) it.d_3 else it as? i0_2 ?: throw NoWhenBranchMatchedException() }
        @JvmStatic fun getUpperBound(type: b0_2): i0_2 = (type.P0()).let { if (it is v_2) it.e else it as? i0_2 ?: throw NoWhenBranchMatchedException() }
        @JvmStatic fun isWhitespaceOrSpace(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)
        @JvmStatic fun checkRadix(radix: Int): Int { if (radix !in 2..36) throw IllegalArgumentException("radix $radix was not in valid range ${2..36}"); return radix }
        /**
         * The lowercase of each uppercase form is also compared, for characters whose case
         * mappings don't round-trip.
         */
        @JvmStatic fun charsEqual(c: Char, c2: Char, ignoreCase: Boolean): Boolean { if (c == c2) return true; if (!ignoreCase) return false; val u1 = c.uppercaseChar(); val u2 = c2.uppercaseChar(); return u1==u2 || u1.lowercaseChar()==u2.lowercaseChar() }
        @JvmStatic fun equalsNullable(first: Any?, second: Any?): Boolean { if (first === second) return true; return first != null && first.equals(second) }
        /**
         * Returns true only for the caller whose compareAndSet installs value, and loops only if
         * the reference reads null again after a failed swap.
         */
        @JvmStatic fun setIfAbsent(reference: AtomicReference<Any>, value: Any): Boolean { while (true) { if (reference.compareAndSet(null, value)) return true; if (reference.get() != null) return false } }
        @JvmStatic fun mapIndex(value: Int): Int { return when (value) { 0->1; 1->2; 2->3; 3->4; 4->5; else->0 } }
        /**
         * Sizes a hash table for a 0.75 load factor: 12 gives 12 / 0.75 + 1 = 17, values below 3
         * just add one, and 2^30 or more give Int.MAX_VALUE.
         */
        @JvmStatic fun calculateCapacity(expected: Int): Int { if (expected < 3) return expected + 1; if (expected < 1073741824) return (expected / 0.75F + 1.0F).toInt(); return Int.MAX_VALUE }
        @JvmStatic fun isWriteMethod(method: String): Boolean = method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
        /**
         * Anything but GET or HEAD counts, so OPTIONS is unsafe here though isWriteMethod returns
         * false for it.
         */
        @JvmStatic fun isUnsafeMethod(method: String): Boolean = method != "GET" && method != "HEAD"

        @JvmField val twoSlotPool = ts0(2)
        @JvmField val noOp = rg0()
        @JvmField val bridge = CoreUtils()
        @JvmField val fallback = CoreUtils()
        @JvmField val adapter = CoreUtils()
        @JvmField var instance: CoreUtils? = null
        @JvmField val emptyIterator: Iterator<*> = pg2()
        @JvmField val emptyIterable: Iterable<*> = qg2()
    }

    override fun a_5(value: Any?) {
        (value as wp0).E()
    }

    override fun createFactory(): AdFactory = AdLoader()

    override fun zza_2(): Any? {
        // Reading the field makes sure its holder is initialised first
        val supplier = d1_2.b
        return ma_2.d.zza().w()
    }

    override fun a(value: Any?): Any? {
        value as Exception
        return ""
    }
}
