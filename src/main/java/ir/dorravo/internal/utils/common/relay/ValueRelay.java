/*
 * Stream whose offer method hands each value straight to the inherited publish.
 */
package ir.dorravo.internal.utils.common.relay;

public final class ValueRelay<T> extends ValueStream<T> {
    public final void offer(T value) {
        publish(value);
    }
}
