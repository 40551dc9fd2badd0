package ir.dorravo.internal.init

/**
 * Names an initializer, the class that the start loads for it, and the initializers it needs.
 */
class InitializerInfo(val name: String, val className: String, val dependencies: List<String> = emptyList())
