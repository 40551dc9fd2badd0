/*
 * Exposes publishing to the stream's owner; onNext and next both publish the value.
 */
package ir.dorravo.internal.utils.common.relay

/**
 * A stream that its owner publishes to.
 */
class ValueSubject<T> : ValueStream<T>() {
    fun onNext(value: T) = publish(value)

    fun next(value: T) = publish(value)
}
