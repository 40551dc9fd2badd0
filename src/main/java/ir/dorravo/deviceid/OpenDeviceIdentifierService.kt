/*
 * Defines the binder protocol for asking a service for its OAID and for whether tracking is
 * limited. Stub answers two transaction codes by writing a no-exception header followed by the
 * value. Proxy does the reverse over a remote IBinder: it writes the interface token, transacts,
 * checks the reply for an exception and reads the value. Both sides must agree on the codes, and
 * on a string for the OAID and an int for the flag.
 */
package ir.dorravo.deviceid

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * The open device identifier (OAID) service's interface, as its AIDL file would give it: a Stub is
 * the service's side, a Proxy the caller's side of a binder from another process.
 */
interface OpenDeviceIdentifierService : IInterface {
    fun getOaid(): String?

    fun isOaidTrackLimited(): Boolean

    abstract class Stub : Binder(), OpenDeviceIdentifierService {
        /**
         * attachInterface lets queryLocalInterface on this binder hand the Stub back to a caller
         * in the same process.
         */
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            // Codes other than the two calls go to Binder's own handling.
            if (code != TRANSACTION_GET_OAID && code != TRANSACTION_IS_OAID_TRACK_LIMITED) {
                return super.onTransact(code, data, reply, flags)
            }
            // enforceInterface throws SecurityException when the caller's token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR)
            reply?.writeNoException()
            if (code == TRANSACTION_GET_OAID) reply?.writeString(getOaid())
            else reply?.writeInt(if (isOaidTrackLimited()) 1 else 0)
            return true
        }

        class Proxy(private val remote: IBinder) : OpenDeviceIdentifierService {
            override fun asBinder(): IBinder = remote

            override fun getOaid(): String? = call(TRANSACTION_GET_OAID) { readString() }

            override fun isOaidTrackLimited(): Boolean = call(TRANSACTION_IS_OAID_TRACK_LIMITED) { readInt() != 0 }

            /**
             * Both parcels come from a pool and are recycled in finally, even when transact or
             * readException throws. The value is read before that happens.
             */
            private fun <T> call(code: Int, read: Parcel.() -> T): T {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    remote.transact(code, data, reply, 0)
                    // Rethrows an exception that the service wrote in place of writeNoException.
                    reply.readException()
                    return reply.read()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }

        companion object {
            const val DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService"
            /**
             * FIRST_CALL_TRANSACTION is the first code free for user calls: getting the OAID is
             * call one and the limit flag is call two.
             */
            const val TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION
            const val TRANSACTION_IS_OAID_TRACK_LIMITED = IBinder.FIRST_CALL_TRANSACTION + 1
        }
    }
}
