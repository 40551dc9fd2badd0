/*
 * Runs the SDK's setup from a content provider's onCreate and holds no data itself: query, insert,
 * update, delete and getType do nothing and return null or 0. Each initializer is loaded by class
 * name, built through its no-argument constructor and given the application context. Its id is
 * then recorded, and the registry is marked initialized once all of them have run.
 */
package ir.dorravo.internal.init

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import ir.dorravo.internal.InitializerRegistry
import ir.dorravo.internal.logging.ConsoleLogger

/**
 * The SDK's start: Android creates this provider, declared in the SDK's manifest, before the
 * application's first component, and it runs the registry's initializers in their order. An
 * initializer whose class is not in the build, an optional module, is skipped.
 */
class InitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without a context nothing is set up, and the registry stays uninitialized.
        val context = context?.applicationContext ?: return false
        InitializerRegistry.getInitializers().forEach { info ->
            val initializerClass = try {
                Class.forName(info.className)
            } catch (e: ClassNotFoundException) {
                ConsoleLogger.debug("Init", "Module is not in the build", "Module" to info.name)
                return@forEach
            }
            (initializerClass.getDeclaredConstructor().newInstance() as Initializer).initialize(context)
            // Only initializers that ran get their ids recorded, so a skipped module has none.
            InitializerRegistry.putComponentId(info.name, info.className)
        }
        InitializerRegistry.setInitialized(true)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
