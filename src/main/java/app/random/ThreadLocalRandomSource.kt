package app.random

import java.util.concurrent.ThreadLocalRandom
import platform.PlatformRandom

/**
 * Random source backed by the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : PlatformRandom() {
    override fun nextLong(until: Long) = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)
    override fun nextDouble(until: Double) = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)

    /**
     * Returns the current thread's [ThreadLocalRandom] as a java.util.Random.
     */
    override fun asJavaRandom(): java.util.Random = ThreadLocalRandom.current()
}
