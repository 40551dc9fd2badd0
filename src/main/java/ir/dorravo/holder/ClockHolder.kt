/*
 * Wraps a single TaskList, created per holder, exposed as clock.
 */
package ir.dorravo.holder

import android.content.Context
import ir.dorravo.internal.utils.common.TaskList

class ClockHolder(context: Context) {
    val clock = TaskList()
}
