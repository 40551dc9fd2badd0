package ir.dorravo.internal

import ir.dorravo.internal.utils.common.Delay
import java.util.concurrent.ExecutorService

/**
 * Each call fetches the pool from ThreadPools again, so this file keeps no executor reference.
 */
fun runOnSerial(f: () -> Unit) = ThreadPools.getScheduler().execute(f)

fun runOnIo(f: () -> Unit) = ThreadPools.getComputationThread().execute(f)

fun postDelayed(delay: Delay, f: () -> Unit) = ThreadPools.getComputationThread().scheduleAfterDelay(delay, f)

val cpuExecutor: ExecutorService
    get() = ThreadPools.getComputationThread()

val ioExecutor: ExecutorService
    get() = ThreadPools.getIoThread()
