package com.dordatro.pilatesmatflow.data

/** One spoken phase of an exercise's movement. */
data class Phase(
    val intro: String? = null,
    val repeat: Int,              // reps in this phase
    val callouts: List<String>,
    val secondsPerCount: Double = 1.5,
    val repAnnounce: RepAnnounce = RepAnnounce.NUMBER,
)
