/*
 * Keeps the app's settings and session history in one JSON file in internal storage, loading it
 * with a fallback to defaults and saving it through a temporary file. The companion's toJson and
 * fromJson define the shared backup format: a root object tagged with FORMAT that holds a settings
 * object and a history array. load passes the file text through fromJson, so the same format check
 * applies to stored data and imported backups.
 */
package com.dordatro.pilatesmatflow.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Persists settings + history as JSON in internal storage. */
class LocalStore(context: Context) {
    private val file = File(context.filesDir, "pilatesmatflow_data.json")

    /**
     * A missing file gives a fresh AppData(). Any read or parse failure, including the format
     * check in fromJson, also gives a fresh AppData() instead of throwing.
     */
    fun load(): AppData = try {
        if (!file.exists()) AppData() else fromJson(file.readText())
    } catch (e: Exception) {
        AppData()
    }

    fun save(data: AppData) {
        // Writes to a sibling ".tmp" file first and then renames it over the target. If the rename
        // fails, the text is copied across and the temp file is deleted.
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeText(toJson(data))
        if (!tmp.renameTo(file)) { file.writeText(tmp.readText()); tmp.delete() }
    }

    companion object {
        const val FORMAT = "PilatesMatFlowBackup"
        const val FORMAT_VERSION = 1

        fun toJson(data: AppData): String {
            val history = JSONArray()
            data.history.forEach { h ->
                history.put(JSONObject()
                    .put("finishedAt", h.finishedAtMillis).put("durationSeconds", h.durationSeconds)
                    .put("completed", h.completed).put("skipped", h.skipped)
                    .put("total", h.total).put("pace", h.pace).put("level", h.level))
            }
            // exportedAt is stamped each time this runs, and fromJson never reads it back;
            // formatVersion is not read either.
            return JSONObject()
                .put("format", FORMAT).put("formatVersion", FORMAT_VERSION)
                .put("exportedAt", System.currentTimeMillis())
                .put("settings", JSONObject()
                    .put("pace", data.pace.name).put("level", data.level.name)
                    .put("autoAdvance", data.autoAdvance))
                .put("history", history)
                .toString(2)
        }

        fun fromJson(text: String): AppData {
            val root = JSONObject(text)
            // require throws IllegalArgumentException when the tag is absent, because optString
            // then gives "", or when the tag differs.
            require(root.optString("format") == FORMAT) { "This file is not a PilatesMatFlow backup." }
            // An unknown name, or the "" from a missing key, makes valueOf throw, and runCatching
            // turns that into STANDARD.
            val pace = runCatching { Pace.valueOf(root.optJSONObject("settings")?.optString("pace") ?: "STANDARD") }
                .getOrDefault(Pace.STANDARD)
            val level = runCatching { Level.valueOf(root.optJSONObject("settings")?.optString("level") ?: "INTERMEDIATE") }
                .getOrDefault(Level.INTERMEDIATE)
            val auto = root.optJSONObject("settings")?.optBoolean("autoAdvance", false) ?: false
            val arr = root.optJSONArray("history") ?: JSONArray()
            // Entries that are not objects are dropped. Missing numeric fields read as 0.
            val items = (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                SessionRecord(o.optLong("finishedAt"), o.optInt("durationSeconds"),
                    o.optInt("completed"), o.optInt("skipped"),
                    o.optInt("total"), o.optString("pace", "Standard"),
                    o.optString("level", "Intermediate"))
            }
            return AppData(pace, level, auto, items)
        }
    }
}
