/*
 * Shows one of four screens chosen by the current UiState and hands that screen both the whole
 * state and callbacks bound to SessionViewModel methods. State flows down and user actions flow
 * back up as calls on the model. A screen change can appear here only as a new UiState value in
 * state.
 */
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
    // Applies the scaffold's inner padding once, so every screen below is laid out inside it.
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        // Reading state.value during composition subscribes this function to the State, so each
        // new value recomposes it and can switch the branch.
        when (state.value.screen) {
            // remember(model) keeps each bound method reference as the same object across
            // recompositions until the model instance changes.
            Screen.HOME -> HomeScreen(
                state = state.value,
                onAutoAdvance = remember(model) { model::setAutoAdvance },
                onLevel = remember(model) { model::setLevel },
                onPace = remember(model) { model::setPace },
                onStart = remember(model) { model::startSession },
                onOpenAbout = remember(model) { model::openAbout },
            )
            Screen.SESSION -> SessionScreen(
                state = state.value,
                onTogglePause = remember(model) { model::togglePause },
                onNext = remember(model) { model::next },
                onEnd = remember(model) { model::endSession },
                onSkip = remember(model) { model::skip },
                onPrevious = remember(model) { model::previous },
                onRepeat = remember(model) { model::repeat },
                onBeginNow = remember(model) { model::beginCountingNow },
            )
            // The finished screen's single action goes to backToHome.
            Screen.COMPLETE -> CompleteScreen(
                state = state.value,
                onHome = remember(model) { model::backToHome },
            )
            // The About screen's back action goes to backToHome.
            Screen.ABOUT -> AboutScreen(
                state = state.value,
                onBackup = remember(model) { model::backupTo },
                onRestore = remember(model) { model::restoreFrom },
                onBack = remember(model) { model::backToHome },
            )
        }
    }
}
