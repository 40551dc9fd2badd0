/*
 * Shorthands that hand work to the ThreadPools UI, computation and IO executors; delayed posts
 * also run on the computation executor.
 */
package ir.dorravo.internal

import ir.dorravo.internal.utils.common.Delay
import java.util.concurrent.ExecutorService

fun runOnUi(f: () -> Unit) = ThreadPools.getUiThread().execute(f)

fun runOnCpu(f: () -> Unit) = ThreadPools.getComputationThread().execute(f)

fun postDelayed(delay: Delay, f: () -> Unit) = ThreadPools.getComputationThread().scheduleAfterDelay(delay, f)

/**
 * Fetched from ThreadPools on each access.
 */
val cpuExecutor: ExecutorService
    get() = ThreadPools.getComputationThread()

val ioExecutor: ExecutorService
    get() = ThreadPools.getIoThread()
