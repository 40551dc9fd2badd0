/*
 * Fetches the OAID and its tracking-limit flag from an open device identifier service. A binder
 * already queued in the connector is reused; otherwise the service in the named package is bound,
 * and the connector's callback queues the binder for this thread to take. The binder taken from
 * the queue is stored back so later calls can reuse it, then wrapped as a local interface or a
 * proxy. When binding fails or no binder arrives, both fields of the result are null.
 */
package ir.dorravo.deviceid

import android.content.Context
import android.content.Intent
import android.os.IBinder
import ir.dorravo.internal.logging.ConsoleLogger
import java.util.concurrent.TimeUnit

internal class OaidFetcher(private val connector: OpenDeviceIdentifierConnector, private val context: Context) {

    var retryCount = 0


    @Suppress("TooGenericExceptionCaught") fun fetchIdentifiers(): DeviceIdInfo {
        val service = if (connector.binders.isNotEmpty()) connector
        else {
            val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
            intent.`package` = "com.huawei.hwid"
            var bound = false
            try {
                // Setting bound before the call lets the finally block's unbind reach
                // unbindService when binding returns false or throws.
                connector.bound = true
                bound = context.bindService(intent, connector, Context.BIND_AUTO_CREATE)
                if (bound) connector else null
            } catch (e: Exception) {
                ConsoleLogger.e(tag = "Utils", throwable = e)
                null
            } finally {
                if (!bound) connector.unbind()
            }
        }
        // Waits up to three seconds for the connected service to deliver its binder; none by then
        // gives empty info.
        val binder = service?.run {
            val received: IBinder = try {
                binders.poll(3000, TimeUnit.MILLISECONDS) ?: return@run null
            } catch (e: InterruptedException) {
                ConsoleLogger.e(tag = "Utils", throwable = e)
                return@run null
            }
            // poll removed the binder from the queue, so it is put back here for the next call to
            // find.
            storeBinder(received)
            received
        }

        val oaidFetchService = binder?.let {
            // A local object means the service runs in this process; otherwise calls go through a
            // binder proxy.
            val iInterface = it.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            (iInterface as? OpenDeviceIdentifierService) ?: OpenDeviceIdentifierService.Stub.Proxy(it)
        }
        return DeviceIdInfo(
            oaidFetchService?.getOaid(),
            oaidFetchService?.isOaidTrackLimited()
        )
    }
}
