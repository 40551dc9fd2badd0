/*
 * Parts the SDK sets up and the components they register share this type. The empty default lets
 * component interfaces extend it.
 */
package ir.dorravo.internal.init

import android.content.Context

/**
 * A part of the SDK. The classes that InitializerRegistry names implement [initialize], which the
 * start calls once with the application context to set the part up and register its component;
 * the component interfaces keep the default.
 */
interface Initializer : Component {
    fun initialize(context: Context) {}
}
