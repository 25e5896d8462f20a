package com.dordatro.pilatesmatflow.data

/** One spoken phase of an exercise's movement. */
data class Phase(
    val intro: String? = null,
    val reps: Int,                // reps in this phase
    val cues: List<String>,
    val beatSeconds: Double = 1.5,
    val announce: RepAnnounce = RepAnnounce.NUMBER,
)
