/*
 * Shows a summary of the session that just finished: the completed, skipped and total exercise
 * counts and the time, all taken from the newest history record. One button leads back to Home.
 */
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

import com.dordatro.pilatesmatflow.session.UiState

// Summary of the session that just finished: the record that finishing put first in the history.
@Composable
fun CompleteScreen(state: UiState, onHome: () -> Unit) {
    // On an empty history first() throws NoSuchElementException, so this screen must only be shown
    // after finishing has added a record.
    val done = state.history.first()
    val lines = listOf(
        "Completed ${done.completed}",
        "Skipped ${done.skipped}",
        "Total ${done.total}",
        "Time " + formatMinSec(done.durationSeconds),
    )
    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 24.dp)) {
        Text(text = "Session complete", style = MaterialTheme.typography.headlineLarge)
        Spacer(Modifier.height(16.dp))
        lines.forEach { Text(text = it, style = MaterialTheme.typography.bodyLarge) }
        Spacer(Modifier.height(24.dp))
        Button(onClick = onHome, modifier = Modifier.fillMaxWidth()) { Text("Back to Home") }
    }
}
