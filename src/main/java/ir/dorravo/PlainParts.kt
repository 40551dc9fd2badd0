/*
 * Declares member-less classes, plus single ConfigStore and Identity instances that are made on
 * first call and returned on every later call.
 */
package ir.dorravo

class Authentication

class ConfigStore

object ConfigStoreProvider {
    private var instance: ConfigStore? = null

    fun getConfigStore(): ConfigStore = instance ?: ConfigStore().also { instance = it }
}

class Identity

object IdentityHolder {
    private var instance: Identity? = null

    fun getIdentity(): Identity = instance ?: Identity().also { instance = it }
}
