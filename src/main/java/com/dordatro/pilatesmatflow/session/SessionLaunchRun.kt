/*
 * Narrates one exercise, counts it through runCounter, then either records it as completed and
 * advances, or asks the user to tap. Updates to _state along the way mark the setup line being
 * spoken and the current step.
 */
package com.dordatro.pilatesmatflow.session

import com.dordatro.pilatesmatflow.data.Exercise
import kotlinx.coroutines.flow.update

suspend fun SessionViewModel.launchRun(
    idx: Int, ex: Exercise, firstThisRun: Boolean, autoAdvance: Boolean, beginner: Boolean,
) {
    if (autoAdvance) {
        say("${ex.name}. Let's go.")
    } else {
        if (firstThisRun) {
            say("Exercise ${idx + 1} of ${_state.value.exercises.size}. ${ex.name}.")
            for ((i, line) in ex.setup.withIndex()) {
                _state.update { it.copy(instructionLine = i) }
                say(line); pausableDelay(350)
            }
            _state.update { it.copy(instructionLine = -1) }
            if (beginner) ex.beginnerNote?.let { say(it); pausableDelay(350) }
            say("Get into position."); pausableDelay(1500)
            say("Ready. Begin.")
            _state.update { it.copy(step = Step.COUNTING) }
        } else {
            // On later runs of the same exercise, the full introduction is skipped.
            say("Begin.")
        }
    }
    runCounter(ex)
    _state.update { it.copy(step = Step.DONE, cue = "") }
    if (autoAdvance) {
        // On the last exercise the farewell is skipped, but record and advance still run.
        if (!_state.value.isLast) say("Well done, on to the next.")
        record(idx, Outcome.COMPLETED)
        advance()
    } else {
        val last = _state.value.isLast
        say(if (last) "Well done. That was the last exercise. Tap Finish when you're ready." else "Well done. Rest. Tap Next when you're ready.")
    }
}
