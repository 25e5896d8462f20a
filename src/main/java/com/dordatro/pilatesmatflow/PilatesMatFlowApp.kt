/*
 * Builds the app's root: inside the theme it gets the activity's SessionViewModel, collects its
 * state, shows any pending message as a snackbar, and hands the model, the state and the Scaffold
 * padding to MainActivityContent, which picks the screen.
 */
package com.dordatro.pilatesmatflow

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dordatro.pilatesmatflow.session.SessionViewModel
import com.dordatro.pilatesmatflow.ui.theme.PilatesTheme

// Root of the UI: the theme, a Scaffold with a snackbar host, and the screen picked by the state.
@Composable
fun PilatesMatFlowApp() {
    PilatesTheme {
        val model: SessionViewModel = viewModel()
        val state = model.state.collectAsState()
        val snackbar = remember { SnackbarHostState() }
        val message = state.value.message
        // Each message is shown once; clearing it afterwards lets the same text show again later.
        LaunchedEffect(message) {
            if (message != null) {
                // showSnackbar suspends until the snackbar is dismissed, so messageShown runs only
                // after it has gone. A new message restarts this effect and cancels the old wait.
                snackbar.showSnackbar(message)
                model.messageShown()
            }
        }
        Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
            MainActivityContent(model, state, padding)
        }
    }
}
