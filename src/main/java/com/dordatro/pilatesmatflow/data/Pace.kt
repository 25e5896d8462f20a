/*
 * Pace presets, each with a display label, a tempo value and a speech rate.
 */
package com.dordatro.pilatesmatflow.data

enum class Pace(val label: String, val tempo: Double, val speechRate: Float) {
    SLOW("Slow", 0.8, 0.85f),
    STANDARD("Standard", 1.0, 0.95f),
    BRISK("Brisk", 1.25, 1.05f),
}
