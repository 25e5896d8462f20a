/*
 * Holds the app's screen state as one immutable value: settings, the active session's progress and
 * past session history. The exercise list is recomputed from level on each read, and current and
 * isLast index into it.
 */
package com.dordatro.pilatesmatflow.session

import com.dordatro.pilatesmatflow.data.Exercise
import com.dordatro.pilatesmatflow.data.ExerciseLibrary
import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.Pace
import com.dordatro.pilatesmatflow.data.SessionRecord

data class UiState(
    val screen: Screen = Screen.HOME,
    val pace: Pace = Pace.STANDARD,
    val level: Level = Level.INTERMEDIATE,
    val autoAdvance: Boolean = false,

    // Active session
    val index: Int = 0,
    val step: Step = Step.INSTRUCTING,
    val instructionLine: Int = -1,
    val count: Int = 0,
    val repOfTotal: String = "",
    val phaseLabel: String = "",
    val cue: String = "",
    val elapsedSeconds: Int = 0,
    val paused: Boolean = false,
    val outcomes: Map<Int, Outcome> = emptyMap(),
    val ttsAvailable: Boolean = true,

    val sessionSeconds: Int = 0,

    // Home / library
    val history: List<SessionRecord> = emptyList(),

    // Misc
    val message: String? = null,
) {
    val exercises: List<Exercise> get() = ExerciseLibrary.forLevel(level)
    /**
     * Precondition: index must lie within exercises, or this read throws.
     */
    val current: Exercise get() = exercises[index]
    /**
     * With three exercises, lastIndex is 2, so only index 2 counts as last.
     */
    val isLast: Boolean get() = index == exercises.lastIndex
}
