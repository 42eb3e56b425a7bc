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
