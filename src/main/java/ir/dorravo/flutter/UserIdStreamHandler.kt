/*
 * Sends each user ID received from SdkApi to a Flutter event stream. Listening stores the sink and
 * registers the listener; cancelling drops the sink so later IDs are discarded.
 */
package ir.dorravo.flutter

import io.flutter.plugin.common.EventChannel
import ir.dorravo.SdkApi
import ir.dorravo.UserIdListener

internal class UserIdStreamHandler : EventChannel.StreamHandler {

    private var eventSink: EventChannel.EventSink? = null


    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        SdkApi.setOnUserIdListener(object : UserIdListener {
            override fun onUserIdReceived(userId: String) {
                // Reads the current sink, so nothing is sent once the stream is cancelled.
                eventSink?.success(userId)
            }
        })
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
