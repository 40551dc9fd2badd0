package ir.dorravo.internal

/**
 * A mutable List plus flush, whose effect each implementation defines.
 */
interface FlushableList<T> : MutableList<T> {
    fun flush()
}
