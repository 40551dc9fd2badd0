// Stand-in for androidx.work, which is not served here: only the members the SDK calls. A request's
// worker runs on the main looper once its initial delay has passed; each unique name keeps at most
// one pending request.
package androidx.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

enum class ExistingWorkPolicy { REPLACE }

class WorkerParameters(val tags: Set<String>)

abstract class Worker(context: Context, workerParams: WorkerParameters) {
    enum class Result {
        SUCCESS, FAILURE;

        companion object {
            fun success() = SUCCESS
            fun failure() = FAILURE
        }
    }

    abstract fun doWork(): Result
}

class OneTimeWorkRequest private constructor(
    val workerClass: Class<out Worker>,
    val tags: Set<String>,
    val initialDelayMillis: Long
) {
    class Builder(private val workerClass: Class<out Worker>) {
        private val tags = linkedSetOf<String>()
        private var initialDelayMillis = 0L

        fun addTag(tag: String) = apply { tags += tag }

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit) = apply { initialDelayMillis = timeUnit.toMillis(duration) }

        fun build() = OneTimeWorkRequest(workerClass, tags.toSet(), initialDelayMillis)
    }
}

class WorkContinuation internal constructor(private val start: () -> Unit) {
    fun enqueue() = start()
}

class WorkManager private constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = HashMap<String, Runnable>()

    /**
     * REPLACE drops the pending request of that name, so the delay starts again.
     */
    fun beginUniqueWork(uniqueWorkName: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) =
        WorkContinuation {
            synchronized(pending) {
                if (policy == ExistingWorkPolicy.REPLACE) cancelUniqueWork(uniqueWorkName)
                val run = object : Runnable {
                    override fun run() {
                        synchronized(pending) { if (pending[uniqueWorkName] === this) pending.remove(uniqueWorkName) else return }
                        // This stub runs doWork on the main looper, while androidx.work runs it on
                        // a background executor; pending requests also live only in this map,
                        // whereas androidx.work persists them across process restarts.
                        request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
                            .newInstance(context, WorkerParameters(request.tags))
                            .doWork()
                    }
                }
                pending[uniqueWorkName] = run
                handler.postDelayed(run, request.initialDelayMillis)
            }
        }

    fun cancelUniqueWork(uniqueWorkName: String) {
        synchronized(pending) { pending.remove(uniqueWorkName)?.let(handler::removeCallbacks) }
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager =
            instance ?: WorkManager(context.applicationContext).also { instance = it }
    }
}
