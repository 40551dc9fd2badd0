/*
 * Boolean negation as a function object: true becomes false and false becomes true.
 */
package ir.dorravo.sessionflow

object InvertBoolean : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = !value
}
