/*
 * Checks that AdvertisingInfoProvider takes the advertising id and its limit flag from a service
 * bound through the OAID intent, and that it gives nulls when no binder comes.
 */
package ir.dorravo

import android.content.ComponentName
import android.content.Intent
import com.huawei.hwid.OpenIdsService
import ir.dorravo.deviceid.DeviceIdInfo
import ir.dorravo.deviceid.OpenDeviceIdentifierService
import ir.dorravo.internal.utils.common.AdvertisingInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OaidTest {
    private val app = RuntimeEnvironment.getApplication()
    private val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid")

    @Test
    fun theAdvertisingIdComesFromTheOaidService() {
        // With this set, Robolectric calls onServiceConnected inside bindService, so the binder is
        // already there while advertisingInfo runs.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName("com.huawei.hwid", "Ids"), OpenIdsService("oaid-1", true))
        assertEquals(DeviceIdInfo("oaid-1", true), AdvertisingInfoProvider(app).advertisingInfo())
    }

    @Test
    fun aServiceThatGivesNoBinderWithinThreeSecondsGivesNulls() {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName("com.huawei.hwid", "Ids"), OpenIdsService("oaid-3", false))
        // Without direct callbacks, Robolectric tells the connection only through the main looper,
        // which this test never idles, so no binder arrives and both fields come back null.
        assertEquals(DeviceIdInfo(null, null), AdvertisingInfoProvider(app).advertisingInfo())
    }

    @Test
    fun noServiceGivesNullsAndAServiceInAnotherProcessAnswersThroughTheProxy() {
        // After this, bindService returns false for this action.
        shadowOf(app).declareActionUnbindable(intent.action)
        assertEquals(DeviceIdInfo(null, null), AdvertisingInfoProvider(app).advertisingInfo())
        // The AIDL proxy sends each call through transact to the binder, which is the same path a
        // service in another process takes.
        val remote = OpenDeviceIdentifierService.Stub.Proxy(OpenIdsService("oaid-2", false))
        assertEquals("oaid-2", remote.getOaid())
        assertFalse(remote.isOaidTrackLimited())
    }
}
