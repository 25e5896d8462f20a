package com.dordatro.pilatesmatflow.session

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Waits ms in small slices, holding while the session is paused. */
suspend fun pausableDelay(ms: Long, paused: Flow<Boolean>) {
    var remaining = ms
    while (remaining > 0) {
        val slice = if (remaining < 100) remaining else 100
        delay(slice)
        // Checked after each slice, so a pause halts the countdown within one 100 ms slice.
        paused.first { !it }
        remaining -= slice
    }
}
