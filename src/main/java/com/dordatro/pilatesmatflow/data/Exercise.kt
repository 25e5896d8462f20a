/*
 * Models one exercise as setup steps plus phases.
 */
package com.dordatro.pilatesmatflow.data

/** A single Pilates exercise. */
data class Exercise(
    val stableId: Int,
    val name: String,
    val subtitle: String,
    val setup: List<String>,
    val phases: List<Phase>,
    val intermediateOnly: Boolean = false,
    val beginnerNote: String? = null
) {
    /**
     * Recomputed on each read, e.g. repeats 5 and 3 give 8; no phases give 0.
     */
    val totalReps: Int get() = phases.sumOf { it.repeat }
}
