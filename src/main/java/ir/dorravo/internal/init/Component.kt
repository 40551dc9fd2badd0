package ir.dorravo.internal.init

/**
 * What an initializer registers in InitializerRegistry, looked up there by its interface.
 */
interface Component
