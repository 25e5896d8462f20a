package com.dordatro.pilatesmatflow.data

/**
 * Practice levels:
 *  - [BEGINNER]: the 13 foundational exercises.
 *    Exercises flagged `intermediateOnly` (e.g. the Double Straight Leg Stretch) are
 *    excluded.
 *  - [INTERMEDIATE]: the full 19-exercise intermediate mat.
 */
enum class Level(val label: String, val blurb: String) {
    /**
     * The count must equal forLevel(BEGINNER).size, which is currently 13.
     */
    BEGINNER("Beginner", "13 foundational exercises, with easier options spoken for you."),
    /**
     * The count must equal the library's full size, which is currently 19.
     */
    INTERMEDIATE("Intermediate", "The full 19-exercise intermediate mat.")
}
