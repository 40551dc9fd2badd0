// Stand-in for Flutter's plugin interface, which is not served here: only the members the SDK uses.
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    class FlutterPluginBinding(val binaryMessenger: BinaryMessenger)

    /**
     * Flutter's FlutterPlugin also declares onDetachedFromEngine, which this stub lacks.
     */
    fun onAttachedToEngine(binding: FlutterPluginBinding)
}
