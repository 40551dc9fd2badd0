/*
 * Identity function on Booleans that returns its input unchanged.
 */
package ir.dorravo.sessionflow

object BooleanPassthrough : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = value
}
