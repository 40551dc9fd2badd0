// Stand-in for the open device identifier (OAID) service of Huawei devices, a device service that
// can't be had here: the binder that binding to it gives, answering with the id it is made with.
package com.huawei.hwid

import ir.dorravo.deviceid.OpenDeviceIdentifierService

class OpenIdsService(private val oaid: String, private val trackLimited: Boolean) : OpenDeviceIdentifierService.Stub() {
    override fun getOaid(): String = oaid

    override fun isOaidTrackLimited(): Boolean = trackLimited
}
