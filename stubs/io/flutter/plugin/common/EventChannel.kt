// Stand-in for Flutter's EventChannel, which is not served here: only the members the SDK calls.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    /**
     * Flutter's EventSink also has error and endOfStream.
     */
    interface EventSink {
        fun success(event: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) = messenger.setStreamHandler(name, handler)
}
