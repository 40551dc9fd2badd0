/*
 * Declares the referrer component and its implementation. The implementation keeps the given
 * context and one ReferrerInfoProvider made at construction, and it reads the storage from
 * StorageHolder on every access.
 */
package ir.dorravo.referrer.impl

import android.content.Context
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.StorageHolder
import ir.dorravo.internal.init.Initializer
import ir.dorravo.referrer.ReferrerInfoProvider

interface ReferrerComponent : Initializer {
    val context: Context
    val metrixStorage: MetrixStorage

    fun referrerInfo(): ReferrerInfoProvider
}

internal class ReferrerComponentImpl(override val context: Context) : ReferrerComponent {
    private val referrerInfoProvider = ReferrerInfoProvider()

    override val metrixStorage: MetrixStorage
        get() = StorageHolder.getStorage()

    override fun referrerInfo() = referrerInfoProvider
}
