package random

import java.util.Random

/**
 * [RandomGenerator] base class that takes all random values from the [Random] instance given by [random].
 */
public abstract class RandomBase : RandomGenerator() {

    /**
     * The [Random] instance acting as a source of randomness.
     */
    protected abstract val random: Random

    // upper bitCount bits of a random int, 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int = (-bitCount shr 31) and (random.nextInt() ushr (32 - bitCount))

    /**
     * Other values pass straight through. nextBits needs its mask because with bitCount 0, ushr 32
     * shifts by 0 and would return the whole int.
     */
    override fun nextInt(): Int = random.nextInt()

    override fun nextDouble(): Double = random.nextDouble()

    override fun nextFloat(): Float = random.nextFloat()

    override fun nextLong(): Long = random.nextLong()
}
