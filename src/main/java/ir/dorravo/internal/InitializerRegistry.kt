/*
 * Holds a fixed list of initializer descriptors, each naming its class by string and the names it
 * depends on, plus maps that fill as components register. Components are looked up by class or by
 * name; registering the same class or name again replaces the earlier entry. The maps keep
 * insertion order, and the getters return the live maps.
 */
package ir.dorravo.internal

import ir.dorravo.internal.init.Component
import ir.dorravo.internal.init.InitializerInfo

internal object InitializerRegistry {

    /**
     * Each dependency appears before the entries that list it.
     */
    private val initializers = listOf(
        InitializerInfo("Internal", "ir.dorravo.internal.InternalInitializer"),
        InitializerInfo("Lifecycle", "ir.dorravo.lifecycle.LifecycleInitializer", listOf("Internal")),
        InitializerInfo("Referrer", "ir.dorravo.referrer.ReferrerInitializer", listOf("Internal")),
        InitializerInfo("Metrix", "ir.dorravo.MetrixInitializer", listOf("Internal", "Lifecycle")),
        InitializerInfo("Deeplink", "ir.dorravo.deeplink.DeeplinkInitializer", listOf("Internal")),
    )

    private val componentsByClass = LinkedHashMap<Class<out Component>, Component>()
    private val componentsByName = LinkedHashMap<String, Component>()
    private val componentIds = LinkedHashMap<String, String>()

    /**
     * Set only through setInitialized; nothing here reads it to block registration.
     */
    private var initialized = false

    fun <T : Component> getComponent(componentClass: Class<T>): T? {
        // Returns null when nothing is registered under the class.
        return componentsByClass[componentClass] as? T
    }

    inline fun <reified T : Component> getComponent(): T? = getComponent(T::class.java)

    fun getComponentIds(): Map<String, String> = componentIds
    fun getComponentsByName(): Map<String, Component> = componentsByName

    fun isInitialized(): Boolean = initialized

    fun getInitializers(): List<InitializerInfo> = initializers

    fun registerComponent(name: String, componentClass: Class<out Component>, component: Component) {
        componentsByClass[componentClass] = component
        componentsByName[name] = component
    }

    fun putComponentId(name: String, id: String) {
        componentIds[name] = id
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }
}
