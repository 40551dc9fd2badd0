/*
 * On attach, binds one event channel for each id type on the engine's messenger, each with its own
 * stream handler. The Dart side must listen under these exact channel names, as ExampleApp does.
 */
package ir.dorravo.flutter

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/**
 * Flutter attaches this plugin to its engine; the Dart side listens on the two channels for
 * session ids and user ids.
 */
class AnalyticsFlutterPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        EventChannel(binding.binaryMessenger, "ir.dorravo/session_id").setStreamHandler(SessionIdStreamHandler())
        EventChannel(binding.binaryMessenger, "ir.dorravo/user_id").setStreamHandler(UserIdStreamHandler())
    }
}
