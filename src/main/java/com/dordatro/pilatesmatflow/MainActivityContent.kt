package com.dordatro.pilatesmatflow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dordatro.pilatesmatflow.session.Screen
import com.dordatro.pilatesmatflow.session.SessionViewModel
import com.dordatro.pilatesmatflow.session.UiState
import com.dordatro.pilatesmatflow.ui.AboutScreen
import com.dordatro.pilatesmatflow.ui.CompleteScreen
import com.dordatro.pilatesmatflow.ui.HomeScreen
import com.dordatro.pilatesmatflow.ui.SessionScreen

// Scaffold content: shows the screen selected in the session state, wired to the view model's handlers.
@Composable
internal fun MainActivityContent(model: SessionViewModel, state: State<UiState>, padding: PaddingValues) {
    // Applying the scaffold's padding here keeps every screen clear of the scaffold's bars without
    // each screen handling insets.
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        // Reading state.value here subscribes this composable, so any state change recomposes it
        // and can switch screens.
        when (state.value.screen) {
            // Each method reference is remembered per model so the same lambda instance is passed
            // on every recomposition; a new reference each time could make the screens recompose
            // needlessly. A different model creates new references.
            Screen.HOME -> HomeScreen(
                state = state.value,
                onAdmittanceType = remember(model) { model::onAdmittanceType },
                onLevel = remember(model) { model::onLevel },
                onDuration = remember(model) { model::onDuration },
                onStartSession = remember(model) { model::onStartSession },
                onOpenAbout = remember(model) { model::onOpenAbout },
            )
            Screen.SESSION -> SessionScreen(
                state = state.value,
                onTogglePause = remember(model) { model::onTogglePause },
                onFinishSession = remember(model) { model::onFinishSession },
                onCancel = remember(model) { model::onCancel },
                onTitleChange = remember(model) { model::onTitleChange },
                onSetText = remember(model) { model::onSetText },
                onVoiceEnabledChange = remember(model) { model::setVoiceEnabled },
                onVoiceRateChange = remember(model) { model::setVoiceRate },
            )
            Screen.COMPLETE -> CompleteScreen(
                state = state.value,
                onSaveAndHome = remember(model) { model::onSaveAndHome },
            )
            // The About screen's back action goes to onBackFromInfo.
            Screen.ABOUT -> AboutScreen(
                state = state.value,
                onOpenPp = remember(model) { model::onOpenPp },
                onOpenToU = remember(model) { model::onOpenToU },
                onBack = remember(model) { model::onBackFromInfo },
            )
        }
    }
}
