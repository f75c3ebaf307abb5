// Stands in for kotlin-stdlib's internal AbstractPlatformRandom: a Random drawn from a java.util.Random.
package platform

import kotlin.random.Random

abstract class PlatformRandom : Random() {
    abstract fun asJavaRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        asJavaRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
