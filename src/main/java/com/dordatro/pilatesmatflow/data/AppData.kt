package com.dordatro.pilatesmatflow.data

/** App settings and session history. */
data class AppData(
    val pace: Pace = Pace.STANDARD,
    val level: Level = Level.INTERMEDIATE,
    val autoAdvance: Boolean = false,
    val history: List<SessionRecord> = emptyList()
)
