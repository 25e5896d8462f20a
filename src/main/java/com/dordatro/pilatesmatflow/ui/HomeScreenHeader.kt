/*
 * Renders the header of the home list: a caption naming the current level with an About button,
 * the app title, and a summary that counts state.exercises. Below these come a level selector and
 * a counting-pace selector, each under its own label. Every shown value is read from the UiState
 * given at construction, and user choices leave only through the onAbout, onLevel and onPace
 * callbacks. The header holds no state of its own. A text-to-speech notice appears only when
 * state.ttsAvailable is false.
 */
package com.dordatro.pilatesmatflow.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.Pace
import com.dordatro.pilatesmatflow.session.UiState

/**
 * Header of the home list, written as a class; the caller's item lambda invokes it with its
 * LazyItemScope. Everything it shows comes from the given UiState.
 */
internal class HomeScreenHeader(
    private val state: UiState,
    private val onAbout: () -> Unit,
    private val onLevel: (Level) -> Unit,
    private val onPace: (Pace) -> Unit
) {
    /**
     * The opt-in is needed because SingleChoiceSegmentedButtonRow is marked experimental in
     * Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The Row lets Modifier.weight(1f) give the caption all the width the icon button leaves,
        // which keeps About at the end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // For a level labelled "Beginner", this reads "BEGINNER MAT". Kotlin's uppercase() is
            // locale-invariant, so the result does not depend on the device language.
            Text(
                text = state.level.label.uppercase() + " MAT",
                modifier = Modifier.weight(1.0f),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.labelMedium
            )
            IconButton(onClick = onAbout) {
                Icon(Icons.Outlined.Info, contentDescription = "About")
            }
        }
        Text(
            text = "Pilates Mat Flow",
            style = MaterialTheme.typography.headlineLarge
        )
        Spacer(Modifier.height(6.dp))
        // The count is state.exercises.size at the moment of rendering, so an empty list reads "0
        // exercises".
        Text(
            text = "${state.exercises.size} exercises, coached out loud. Listen to the setup, move with the count, then tap Next.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = "LEVEL",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(8.dp))
        // The selected level reaches the caller only through onLevel; this header never changes
        // the state itself.
        SingleChoiceSegmentedButtonRow(
            modifier = Modifier.fillMaxWidth(),
            content = LevelSegmentsContent(state, onLevel)
        )
        Spacer(Modifier.height(6.dp))
        // The blurb belongs to the selected level, so it changes whenever state.level does.
        Text(
            text = state.level.blurb,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "COUNTING PACE",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(8.dp))
        // The pace choice goes out only through onPace, just as the level row above uses onLevel.
        SingleChoiceSegmentedButtonRow(
            modifier = Modifier.fillMaxWidth(),
            content = PaceSegmentsContent(state, onPace)
        )
        // Notice shown when no text-to-speech engine can coach out loud
        if (!state.ttsAvailable) {
            // The spacer sits inside the condition, so its gap disappears together with the
            // notice.
            Spacer(Modifier.height(12.dp))
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.secondaryContainer
            ) {
                Text(
                    text = "No text-to-speech engine found. Install or enable one in system settings to hear the coaching.",
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // This spacing stays outside the condition, so the routine label keeps its gap whether or
        // not the notice shows.
        Spacer(Modifier.height(24.dp))
        Text(
            text = "THE ROUTINE \u00b7 TAP ONE TO START THERE",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(4.dp))
    }
}
