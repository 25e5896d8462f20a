package com.dordatro.pilatesmatflow.data

/** A single Pilates exercise. */
data class Exercise(
    val number: Int,
    val name: String,
    val summary: String,
    val instructions: List<String>,
    val phases: List<Phase>,
    val intermediateOnly: Boolean = false,
    val beginnerTip: String? = null
) {
    /**
     * Recomputed on every read; zero when phases is empty.
     */
    val totalReps: Int get() = phases.sumOf { it.reps }
}
