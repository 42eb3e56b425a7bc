package norlavo

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** Factory for the replay scheduler (single-thread scheduled executor). */
object SchedulerFactory {
    /**
     * Each call creates a new executor, which the caller must shut down.
     */
    val instance: () -> ScheduledExecutorService =
        { Executors.newSingleThreadScheduledExecutor() }
}
