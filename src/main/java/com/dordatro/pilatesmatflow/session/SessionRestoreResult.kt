package com.dordatro.pilatesmatflow.session

import android.app.Application
import android.net.Uri
import com.dordatro.pilatesmatflow.data.AppData
import com.dordatro.pilatesmatflow.data.LocalStore

/** Reads a backup from the given document, saves it locally and returns it. */
suspend fun SessionViewModel.restoreResult(uri: Uri): Result<AppData> = runCatching {
    val text = getApplication<Application>().contentResolver
        .openInputStream(uri)!!.use { it.readBytes().toString(Charsets.UTF_8) }
    val data = LocalStore.fromJson(text)
    // If parsing throws, nothing is saved; any exception here becomes a failed Result.
    store.save(data)
    data
}
