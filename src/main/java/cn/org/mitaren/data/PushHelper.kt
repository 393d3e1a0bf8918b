package cn.org.mitaren.data

import android.content.Context
import push.client.PushClient

object PushHelper {

    /** Registers this device with the push service for the stored patient. */
    @JvmStatic
    fun registerPush(context: Context) {
        // Without a stored patient key nothing is registered; the key is sent as its decimal
        // string.
        val patient = UserInfo.patientKey ?: return
        PushClient.register(context.applicationContext, patient.toString())
    }
}
