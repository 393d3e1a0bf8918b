package cn.org.mitaren.data

import android.content.Context
import cn.org.mitaren.MitarenApplication
import org.json.JSONObject

/**
 * The signed-in patient: the JSON that the page hands to setNativeToken, kept in preferences.
 */
object UserInfo {
    private const val KEY = "userInfo"

    private val prefs get() = MitarenApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * Parsed from preferences on every read; nothing stored reads as an empty object.
     */
    private val json: JSONObject
        get() = JSONObject(prefs.getString(KEY, null) ?: "{}")

    /** The stored token, empty when none. */
    val token: String
        get() = json.optString("token")

    /** The stored patient's key, which the face-token call asks with; null when none. */
    val patientKey: Int?
        get() = if (json.has("paPK")) json.optInt("paPK") else null

    @JvmStatic
    fun saveUserInfo(info: String) {
        // The string is not checked here; text that does not parse as JSON makes later reads
        // throw. apply updates memory at once and writes in the background.
        prefs.edit().putString(KEY, info).apply()
    }

    @JvmStatic
    fun clearUserInfo() {
        prefs.edit().remove(KEY).apply()
    }
}
