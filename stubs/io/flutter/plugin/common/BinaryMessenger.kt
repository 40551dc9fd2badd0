// Stand-in for Flutter's engine messenger together with the Dart side that listens on its event
// channels: listen and cancel do what a Dart stream's listen and cancel make the engine do.
package io.flutter.plugin.common

import java.util.concurrent.ConcurrentHashMap

class BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, EventChannel.StreamHandler>()

    internal fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun listen(channel: String, onEvent: (Any?) -> Unit) {
        handlers.getValue(channel).onListen(null, object : EventChannel.EventSink {
            // Events reach the listener synchronously on the sending thread, unlike Flutter's
            // asynchronous delivery to Dart.
            override fun success(event: Any?) = onEvent(event)
        })
    }

    fun cancel(channel: String) = handlers.getValue(channel).onCancel(null)
}
