/*
 * Draws the home screen as one lazy list: a header item, one numbered row per exercise in
 * state.exercises, then the Auto-Advance switch and the Start button. Every control only reports
 * through its callback, so the screen changes only once the caller updates the state it is given.
 * The generic segments builder turns a list of enum entries into segmented buttons, and the Level
 * and Pace wrappers bind it to the state's current choice.
 */
package com.dordatro.pilatesmatflow.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.Pace
import com.dordatro.pilatesmatflow.session.UiState

// Home: settings header, the routine (tap a row to start there), Auto-Advance and Start.
@Composable
fun HomeScreen(
    state: UiState,
    onAutoAdvance: (Boolean) -> Unit,
    onLevel: (Level) -> Unit,
    onPace: (Pace) -> Unit,
    onStart: (Int) -> Unit,
    onOpenAbout: () -> Unit,
) {
    val list = state.exercises
    // LazyListScope.items wants a non-null key, so the Any? from HomeScreenItemKey is unwrapped.
    val keyOf = HomeScreenItemKey({ _, ex -> ex.stableId }, list)
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(20.dp)) {
        // HomeScreenHeader returns item content, which is invoked here with the item scope as
        // receiver.
        item { HomeScreenHeader(state, onOpenAbout, onLevel, onPace)(this) }
        // The keys given to HomeScreenItemKey are each exercise's stableId. LazyColumn requires
        // keys to be unique, so two exercises with the same stableId would make the list throw.
        // Stable keys keep row identity when the routine changes.
        items(
            list.size,
            key = { keyOf(it)!! },
            contentType = HomeScreenItemContentType(list)
        ) { index ->
            val ex = list[index]
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = HomeScreenStartAction(onStart, index))
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Row numbers are 1-based, so the last of 19 exercises shows "19".
                Text(
                    text = "${index + 1}",
                    modifier = Modifier.width(36.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.titleMedium
                )
                Column(Modifier.weight(1.0f)) {
                    Text(text = ex.name, style = MaterialTheme.typography.titleMedium)
                    Text(
                        text = ex.subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        item {
            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Auto-Advance",
                    modifier = Modifier.weight(1.0f),
                    style = MaterialTheme.typography.titleMedium
                )
                Switch(checked = state.autoAdvance, onCheckedChange = onAutoAdvance)
            }
            Spacer(Modifier.height(16.dp))
            // Start always begins at index 0, the first exercise.
            Button(onClick = { onStart(0) }, modifier = Modifier.fillMaxWidth()) {
                Text("Start session")
            }
        }
    }
}

// One segment per entry, showing its label, selected when it is the state's choice.
@OptIn(ExperimentalMaterial3Api::class)
private fun <T> segments(
    entries: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit
): @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit = {
    entries.forEachIndexed { i, entry ->
        SegmentedButton(
            selected = entry == selected,
            onClick = { onSelect(entry) },
            shape = SegmentedButtonDefaults.itemShape(i, entries.size)
        ) { Text(label(entry)) }
    }
}

/**
 * Builds segment content for every Level entry in declaration order. The entry equal to
 * state.level is selected. A tap only calls onLevel and leaves the choice to whoever updates the
 * state. itemShape gives the first and last segments their rounded end shapes.
 */
internal fun LevelSegmentsContent(state: UiState, onLevel: (Level) -> Unit) =
    segments(Level.entries, state.level, Level::label, onLevel)

/**
 * Works the same way for Pace, with each segment's text taken from Pace.label rather than the enum
 * name.
 */
internal fun PaceSegmentsContent(state: UiState, onPace: (Pace) -> Unit) =
    segments(Pace.entries, state.pace, Pace::label, onPace)
