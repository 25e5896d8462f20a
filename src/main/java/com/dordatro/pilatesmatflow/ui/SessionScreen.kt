/*
 * Shows the running exercise from UiState: its position, name and setup lines with the one being
 * spoken highlighted, an optional beginner note, the phase, cue, count and rep text, both timers,
 * and the control buttons. Which buttons appear or are enabled follows state.step, state.index and
 * state.isLast. This lets the screen hold to the session's allowed moves without any logic of its
 * own. formatMinSec is shared with the summary screen.
 */
package com.dordatro.pilatesmatflow.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.session.Step
import com.dordatro.pilatesmatflow.session.UiState

// Seconds as m:ss, e.g. 75 -> "1:15".
internal fun formatMinSec(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)

// The running exercise: setup, count and cue, times, and the session controls.
@Composable
fun SessionScreen(
    state: UiState,
    onTogglePause: () -> Unit,
    onNext: () -> Unit,
    onEnd: () -> Unit,
    onSkip: () -> Unit,
    onPrevious: () -> Unit,
    onRepeat: () -> Unit,
    onBeginNow: () -> Unit,
) {
    // state.current is used directly, so this screen expects a session to be running whenever it
    // is shown.
    val ex = state.current
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        // The index is 0-based, so index 8 of 19 reads "Exercise 9 of 19".
        Text(
            text = "Exercise ${state.index + 1} of ${state.exercises.size}",
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelMedium
        )
        Text(text = ex.name, style = MaterialTheme.typography.headlineMedium)
        Text(text = ex.subtitle, color = muted, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(16.dp))
        // The line being spoken is shown bold in the primary color.
        ex.setup.forEachIndexed { i, line ->
            val current = i == state.instructionLine
            Text(
                text = line,
                color = if (current) MaterialTheme.colorScheme.primary else muted,
                fontWeight = if (current) FontWeight.Bold else null,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(6.dp))
        }
        val note = ex.beginnerNote
        // The note appears only at Beginner level and only for exercises that have one.
        if (state.level == Level.BEGINNER && note != null) {
            Spacer(Modifier.height(6.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.secondaryContainer) {
                Text(text = note, modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.bodySmall)
            }
        }
        Spacer(Modifier.height(20.dp))
        // A blank phase label hides the line entirely rather than leaving an empty row.
        if (state.phaseLabel.isNotBlank()) {
            Text(
                text = state.phaseLabel,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Text(
            text = state.cue,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineMedium
        )
        // The count and the rep text come straight from the state; nothing here derives them.
        Text(text = "${state.count}", style = MaterialTheme.typography.displayLarge)
        Text(text = state.repOfTotal, color = muted, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(12.dp))
        Row {
            Text(
                text = "Exercise time " + formatMinSec(state.elapsedSeconds),
                modifier = Modifier.weight(1.0f),
                color = muted,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "Session time " + formatMinSec(state.sessionSeconds),
                color = muted,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(Modifier.height(20.dp))
        // Begin now is offered only in the INSTRUCTING step, while the setup lines are being read.
        if (state.step == Step.INSTRUCTING) {
            FilledTonalButton(onClick = onBeginNow, modifier = Modifier.fillMaxWidth()) { Text("Begin now") }
            Spacer(Modifier.height(8.dp))
        }
        val gap = Arrangement.spacedBy(8.dp)
        Row(horizontalArrangement = gap) {
            Button(onClick = onTogglePause, modifier = Modifier.weight(1.0f)) {
                Text(if (state.paused) "Resume" else "Pause")
            }
            // Next stays disabled until the step is DONE, so it can't end the reps early; Skip is
            // the way out before then. On the last exercise the same button reads Finish.
            Button(onClick = onNext, modifier = Modifier.weight(1.0f), enabled = state.step == Step.DONE) {
                Text(if (state.isLast) "Finish" else "Next")
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = gap) {
            // Previous is disabled on the first exercise, since nothing comes before index 0.
            OutlinedButton(onClick = onPrevious, modifier = Modifier.weight(1.0f), enabled = state.index > 0) {
                Text("Previous")
            }
            // Repeat, Skip and End are always enabled, in every step, whether paused or not.
            OutlinedButton(onClick = onRepeat, modifier = Modifier.weight(1.0f)) { Text("Repeat") }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = gap) {
            OutlinedButton(onClick = onSkip, modifier = Modifier.weight(1.0f)) { Text("Skip") }
            OutlinedButton(onClick = onEnd, modifier = Modifier.weight(1.0f)) { Text("End") }
        }
    }
}
