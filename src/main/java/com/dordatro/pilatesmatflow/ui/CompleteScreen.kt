package com.dordatro.pilatesmatflow.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordatro.pilatesmatflow.session.Outcome
import com.dordatro.pilatesmatflow.session.UiState

// Summary of the session that just finished, counted from its outcomes and clock.
@Composable
fun CompleteScreen(state: UiState, onHome: () -> Unit) {
    val outcomes = state.outcomes.values
    val lines = listOf(
        "Completed ${outcomes.count { it == Outcome.COMPLETED }}",
        "Skipped ${outcomes.count { it == Outcome.SKIPPED }}",
        "Total ${state.exercises.size}",
        "Time " + formatMinSec(state.sessionSeconds),
    )
    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 24.dp)) {
        Text(text = "Session complete", style = MaterialTheme.typography.headlineLarge)
        Spacer(Modifier.height(16.dp))
        lines.forEach { Text(text = it, style = MaterialTheme.typography.bodyLarge) }
        Spacer(Modifier.height(24.dp))
        Button(onClick = onHome, modifier = Modifier.fillMaxWidth()) { Text("Back to Home") }
    }
}
