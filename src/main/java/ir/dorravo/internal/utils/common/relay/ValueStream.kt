/*
 * A push stream in which each subscriber is a pair of onNext and onError callbacks. publish calls
 * each subscriber in turn on the publishing thread. Each operator makes a ValueSubject that
 * subscribes to this stream and republishes what passes through it.
 */
package ir.dorravo.internal.utils.common.relay

import ir.dorravo.internal.postDelayed
import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * A stream of values. Each subscriber hears every value published after it subscribed; what its
 * onNext throws goes to its onError. filter, map and debounce give new streams and leave this
 * one as it is; errors in them reach the new stream's subscribers.
 */
open class ValueStream<T> {

    /**
     * The list is copy-on-write, so a subscribe made during a publish neither throws nor receives
     * the value being published.
     */
    internal val observers = CopyOnWriteArrayList<Pair<(T) -> Unit, (Throwable) -> Unit>>()

    protected fun publish(value: T) {
        observers.forEach { (onNext, onError) ->
            try {
                onNext(value)
            } catch (e: Exception) {
                // Only Exceptions are caught here; an Error thrown by onNext propagates to the
                // publisher.
                onError(e)
            }
        }
    }

    internal fun fail(error: Throwable) {
        observers.forEach { it.second(error) }
    }

    private fun <R> derive(onValue: ValueSubject<R>.(T) -> Unit): ValueStream<R> {
        val derived = ValueSubject<R>()
        // Upstream failures, and exceptions thrown by onValue, both reach the derived stream's
        // subscribers through fail.
        subscribe(onError = derived::fail) { derived.onValue(it) }
        return derived
    }

    fun filter(predicate: (T) -> Boolean): ValueStream<T> = derive { if (predicate(it)) onNext(it) }

    fun <R> map(transform: (T) -> R): ValueStream<R> = derive { onNext(transform(it)) }

    /**
     * Passes a value on, on the SDK's thread, once [delay] has gone by with no newer value.
     */
    fun debounce(delay: Time): ValueStream<T> {
        // Each value takes the next number, and its delayed post publishes only if no newer value
        // has taken a number since. For example, values at 0 ms and 100 ms with a 300 ms delay
        // publish only the second one, at 400 ms.
        val latest = AtomicLong()
        return derive { value ->
            val index = latest.incrementAndGet()
            postDelayed(delay) { if (latest.get() == index) onNext(value) }
        }
    }
}

/**
 * Without an onError, a subscriber's failure is thrown on to the thread that published.
 */
fun <T> ValueStream<T>.subscribe(onError: (Throwable) -> Unit = { throw it }, onNext: (T) -> Unit) {
    observers += onNext to onError
}
