package com.example.smartplantbox.data.repository

import android.content.Context
import com.example.smartplantbox.domain.model.PlantHistoryData
import com.example.smartplantbox.ui.main.image.DeviceDisplayInfo
import com.example.smartplantbox.ui.main.image.PhotoItem
import com.example.smartplantbox.ui.main.potsettings.DeviceData
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** The signed-in user as the server knows them. */
data class UserProfile(val fullName: String, val email: String)

/** Failure of a call made while no account is stored. */
class NotLoggedInException : Exception("user not logged in")

/** The text a screen shows for a failed call: not logged in, server not reached, or the call's own. */
fun Throwable.failureText(userNotLoggedInText: String, networkErrorText: String, failedText: String): String = when (this) {
    is NotLoggedInException -> userNotLoggedInText
    is IOException -> networkErrorText
    else -> failedText
}

/**
 * Talks HTTP + JSON to the plant-box server for the signed-in account that sign-in stored in the
 * app's SharedPreferences. Every call returns a Result: a NotLoggedInException when no account is
 * stored, an IOException when the server can't be reached, any other exception when it refused.
 */
class AuthRepositoryImpl {

    /**
     * An empty path addresses the user's own resource, /users/{email}.
     */
    suspend fun getUserProfile(context: Context): Result<UserProfile> = runCatching {
        val json = JSONObject(request(context, ""))
        UserProfile(fullName = json.getString("fullName"), email = json.getString("email"))
    }

    suspend fun getDevices(context: Context): Result<List<DeviceDisplayInfo>> = runCatching {
        // Every element must be an object with string "name" and "sn"; one bad element throws and
        // fails the whole call.
        objects(JSONArray(request(context, "/devices"))).map { DeviceDisplayInfo(it.getString("name"), it.getString("sn")) }
    }

    suspend fun getDeviceData(context: Context, sn: String): Result<DeviceData> = runCatching {
        val json = JSONObject(request(context, "/devices/$sn/data"))
        DeviceData(
            airTemperature = json.getInt("airTemperature"),
            airHumidity = json.getInt("airHumidity"),
            lightLevel = json.getInt("lightLevel"),
            lightThreshold = json.getDouble("lightThreshold"),
            isLampOn = json.getBoolean("isLampOn"),
            soilHumidity = json.getDouble("soilHumidity"),
            soilThreshold = json.getDouble("soilThreshold"),
            waterTank = json.getString("waterTank"),
            isWateringOn = json.getBoolean("isWateringOn")
        )
    }

    suspend fun setThresholds(context: Context, sn: String, lightThreshold: Double, soilThreshold: Double): Result<Unit> =
        runCatching {
            val body = JSONObject().put("lightThreshold", lightThreshold).put("soilThreshold", soilThreshold)
            request(context, "/devices/$sn/thresholds", body)
            // The response body is ignored; only a 2xx status counts as success.
            Unit
        }

    /** The pot's photos, newest first. */
    suspend fun getPhotos(context: Context, sn: String): Result<List<PhotoItem>> = runCatching {
        objects(JSONArray(request(context, "/devices/$sn/photos"))).map { PhotoItem(it.getString("time"), it.getString("url")) }
    }

    /** The pot's auto-capture interval in hours. */
    suspend fun getPhotoInterval(context: Context, sn: String): Result<Int> = runCatching {
        JSONObject(request(context, "/devices/$sn/interval")).getInt("hours")
    }

    suspend fun setPhotoInterval(context: Context, sn: String, hours: Int): Result<Unit> = runCatching {
        request(context, "/devices/$sn/interval", JSONObject().put("hours", hours))
        Unit
    }

    suspend fun getHistory(context: Context, sn: String): Result<List<PlantHistoryData>> = runCatching {
        objects(JSONArray(request(context, "/devices/$sn/history"))).map {
            PlantHistoryData(
                timestamp = it.getLong("timestamp"),
                airTemperature = it.getDouble("airTemperature"),
                airHumidity = it.getDouble("airHumidity"),
                lightLevel = it.getDouble("lightLevel"),
                soilHumidity = it.getDouble("soilHumidity"),
                isLampOn = it.getBoolean("isLampOn"),
                hasWater = it.getBoolean("hasWater"),
                isWateringOn = it.getBoolean("isWateringOn")
            )
        }
    }

    /** Forgets the stored account, as logging out does. */
    fun logout(context: Context) {
        // Only the email is removed, so the stored server URL survives. apply updates memory at
        // once, and every later call fails with NotLoggedInException.
        prefs(context).edit().remove(KEY_EMAIL).apply()
    }

    /**
     * Throws if any element is not a JSON object.
     */
    private fun objects(array: JSONArray): List<JSONObject> = List(array.length()) { array.getJSONObject(it) }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // GET, or PUT of body; paths are under the signed-in user's own.
    private suspend fun request(context: Context, path: String, body: JSONObject? = null): String =
        withContext(Dispatchers.IO) {
            // Preferences are read on every call, so a login or logout applies to the next
            // request.
            val email = prefs(context).getString(KEY_EMAIL, null) ?: throw NotLoggedInException()
            val baseUrl = prefs(context).getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL
            val url = URL("$baseUrl/users/${URLEncoder.encode(email, "UTF-8")}$path")
            val connection = url.openConnection() as HttpURLConnection
            try {
                // A connect timeout of 5 s and a read timeout of 10 s end in
                // SocketTimeoutException, an IOException, so screens show the network-error text.
                connection.connectTimeout = 5_000
                connection.readTimeout = 10_000
                if (body != null) {
                    // Without a body the method stays at the default, GET.
                    connection.requestMethod = "PUT"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                // Reading responseCode sends the request. An unreachable server throws IOException
                // here.
                val code = connection.responseCode
                if (code !in 200..299) {
                    // A non-2xx status fails with the server's error text, or with "HTTP 404" and
                    // similar when there is none. It is not an IOException, so screens show the
                    // call's own failure text.
                    throw IllegalStateException(connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "HTTP $code")
                }
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                // Runs on success and on every throw above.
                connection.disconnect()
            }
        }

    companion object {
        /** SharedPreferences where sign-in keeps the account, and the server's address. */
        const val PREFS_NAME = "auth_prefs"
        const val KEY_EMAIL = "user_email"
        const val KEY_SERVER_URL = "server_url"
        /**
         * Used only when no server URL is stored.
         */
        const val DEFAULT_SERVER_URL = "http://localhost:8080"
    }
}
