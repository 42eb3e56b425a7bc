package norlavo

import java.util.concurrent.atomic.AtomicInteger

/**
 * Each call returns a new counter starting at 10.
 */
internal object CounterFactory : () -> AtomicInteger {
    override fun invoke(): AtomicInteger {
        return AtomicInteger(10)
    }
}

/**
 * The one node id counter, shared by view and Compose nodes.
 */
internal object NorlaVoCounters {
    @JvmField
    val counter = lazy(CounterFactory)

    fun next() = counter.value.getAndIncrement()
}

internal typealias ViewIdGenerator = NorlaVoCounters

internal typealias NodeIds = NorlaVoCounters
