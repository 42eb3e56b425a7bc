package norlavo

import java.util.concurrent.atomic.AtomicInteger

/**
 * Each call returns a new counter starting at 10.
 */
private object CounterFactory : () -> Any {
    override fun invoke(): Any {
        return AtomicInteger(10)
    }
}

/**
 * The one node id counter, shared by view and Compose nodes.
 */
internal object NorlaVoCounters {
    @JvmField
    val counter = lazy { CounterFactory() as AtomicInteger }

    fun next() = counter.value.getAndIncrement()
}
