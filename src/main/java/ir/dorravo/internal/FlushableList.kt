package ir.dorravo.internal

/**
 * A read-only List plus flush, whose effect each implementation defines.
 */
interface FlushableList<T> : List<T> {
    fun flush()
}
