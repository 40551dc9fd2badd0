/*
 * Lets a get/set pair act as a Kotlin property delegate, and adds ASCII-stripping and static-field
 * reflection helpers.
 */
package ir.dorravo.internal

import kotlin.reflect.KProperty

interface PropertyDelegate<T> {

    fun get(): T
    fun set(value: T)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(value)
    }

    object PropertyHelpers {

        /**
         * Drops every char above 0x7F, so "café" becomes "caf".
         */
        fun stripNonAscii(string: String) = string.replace("[^\\x00-\\x7F]".toRegex(), "")

        /**
         * get(null) only works for a static field; a missing class or field throws.
         */
        fun getStaticField(className: String, fieldName: String): Any? {
            return Class.forName(className)
                .getField(fieldName)
                .get(null)
        }
    }
}
