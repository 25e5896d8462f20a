package com.dordatro.pilatesmatflow.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Speaks a line and waits until speaking has finished. */
suspend fun say(text: String, speaking: Flow<Boolean>, ttsSay: suspend (String) -> Unit) {
    ttsSay(text)
    // Suspends until the speaking flow emits false, so the next line follows this one.
    speaking.first { !it }
}
