package norlavo

import kotlinx.coroutines.Job

internal object JobUtils {
    fun cancel(job: Job?) {
        job?.cancel()
    }
}
