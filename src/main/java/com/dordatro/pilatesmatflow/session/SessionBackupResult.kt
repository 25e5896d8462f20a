package com.dordatro.pilatesmatflow.session

import android.app.Application
import android.net.Uri
import com.dordatro.pilatesmatflow.data.AppData
import com.dordatro.pilatesmatflow.data.LocalStore

/** Writes the current settings and history as JSON to the document the user picked. */
suspend fun SessionViewModel.backupResult(uri: Uri): Result<Unit> = runCatching {
    val s = _state.value
    val data = AppData(pace = s.pace, level = s.level, autoAdvance = s.autoAdvance, history = s.history)
    val json = LocalStore.toJson(data)
    // Mode "wt" truncates, so a shorter backup leaves no old bytes behind; a null stream becomes a
    // failed Result.
    getApplication<Application>().contentResolver.openOutputStream(uri, "wt")!!
        .use { it.write(json.toByteArray()) }
}
