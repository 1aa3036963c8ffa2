/*
 * Stand-in for the plant-box server, which can't be had here. A small in-memory replacement that
 * serves only the calls AuthRepositoryImpl makes, on a free port of this machine: users, pots,
 * readings, thresholds, photos, auto-capture intervals and history, seeded from stubs/seed.json
 * (times there are hours before the server starts) with the photos in stubs/photos. What it is sent
 * it stores; unknown users, pots, calls or bad values get error answers.
 */
package com.example.smartplantbox.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class PlantBoxServer(private val dir: File = File("stubs")) {
    private val seed = JSONObject(File(dir, "seed.json").readText())
    private val devices = seed.getJSONObject("devices")
    private val startedAt = System.currentTimeMillis()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL the app is to be pointed at. */
    val url: String get() = "http://localhost:${http.address.port}"

    /** The seeded user's email, as sign-in would store it. */
    val email: String get() = seed.getJSONArray("users").getJSONObject(0).getString("email")

    fun start() = apply {
        http.createContext("/") { exchange ->
            val (code, reply) = try {
                route(exchange.requestMethod, exchange.requestURI.path.split('/').drop(1), exchange.requestBody.reader().readText())
            } catch (e: Exception) {
                400 to "bad request: ${e.message}"
            }
            val bytes = if (reply is ByteArray) reply else reply.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", if (reply is ByteArray) "image/png" else "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun ago(hours: Double) = startedAt - (hours * 3_600_000).toLong()

    private fun route(method: String, path: List<String>, body: String): Pair<Int, Any> {
        if (method == "GET" && path.size == 2 && path[0] == "photos") {
            val file = File(dir, "photos/" + path[1])
            return if (file.isFile) 200 to file.readBytes() else 404 to "unknown photo"
        }
        if (path[0] != "users" || path.size < 2) return 404 to "unknown call"
        val users = seed.getJSONArray("users")
        val user = (0 until users.length()).map { users.getJSONObject(it) }.firstOrNull { it.getString("email") == path[1] }
            ?: return 404 to "unknown user"
        val owned = user.getJSONArray("devices").let { sns -> List(sns.length()) { sns.getString(it) } }
        if (path.size == 2) return 200 to JSONObject().put("email", path[1]).put("fullName", user.getString("fullName"))
        if (path.size == 3 && path[2] == "devices") {
            return 200 to JSONArray(owned.map { JSONObject().put("name", devices.getJSONObject(it).getString("name")).put("sn", it) })
        }
        if (path.size != 5 || path[2] != "devices" || path[3] !in owned) return 404 to "unknown pot"
        val device = devices.getJSONObject(path[3])
        val data = device.getJSONObject("data")
        val sent = if (method == "PUT") JSONObject(body) else JSONObject()
        return when ("$method ${path[4]}") {
            "GET data" -> 200 to data
            "PUT thresholds" -> {
                val light = sent.getDouble("lightThreshold")
                val soil = sent.getDouble("soilThreshold")
                if (light !in 0.0..100.0 || soil !in 0.0..100.0) return 400 to "thresholds are percentages"
                data.put("lightThreshold", light).put("soilThreshold", soil)
                200 to JSONObject()
            }
            "GET photos" -> {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val photos = device.getJSONArray("photos").let { p -> List(p.length()) { p.getJSONObject(it) } }
                200 to JSONArray(photos.sortedBy { it.getDouble("hoursAgo") }.map {
                    JSONObject().put("time", format.format(Date(ago(it.getDouble("hoursAgo")))))
                        .put("url", "$url/photos/${it.getString("file")}")
                })
            }
            "GET interval" -> 200 to JSONObject().put("hours", device.getInt("interval"))
            "PUT interval" -> {
                val hours = sent.getInt("hours")
                if (hours !in 1..24) return 400 to "interval is 1 to 24 hours"
                device.put("interval", hours)
                200 to JSONObject()
            }
            "GET history" -> {
                val rows = device.getJSONArray("history")
                200 to JSONArray(List(rows.length()) { rows.getJSONArray(it) }.map {
                    JSONObject().put("timestamp", ago(it.getDouble(0))).put("airTemperature", it.getDouble(1))
                        .put("airHumidity", it.getDouble(2)).put("lightLevel", it.getDouble(3))
                        .put("soilHumidity", it.getDouble(4)).put("isLampOn", it.getInt(5) == 1)
                        .put("hasWater", it.getInt(6) == 1).put("isWateringOn", it.getInt(7) == 1)
                })
            }
            else -> 404 to "unknown call"
        }
    }
}
