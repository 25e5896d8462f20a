/*
 * Shows the app's name, version and info lines, and lets the user back up to or restore from a
 * JSON document picked through the system file dialogs. Each picker hands the chosen Uri to its
 * callback. The reading and writing happen in whatever the caller passes in, and this screen keeps
 * no state of its own.
 */
package com.dordatro.pilatesmatflow.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordatro.pilatesmatflow.BuildConfig
import com.dordatro.pilatesmatflow.session.UiState

// App details, backup and restore of settings and history, and the way back.
@Composable
fun AboutScreen(
    state: UiState,
    onBackup: (Uri) -> Unit,
    onRestore: (Uri) -> Unit,
    onBack: () -> Unit,
) {
    // A cancelled save dialog gives a null Uri, so onBackup is called only when the user actually
    // picked a place.
    val backup = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let(onBackup)
    }
    // Any type is offered as well as JSON, so a file the provider doesn't label as JSON can still
    // be picked. Cancelling gives a null Uri and calls nothing.
    val restore = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(onRestore)
    }
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Text(text = AppInfo.APP_NAME, style = MaterialTheme.typography.headlineLarge)
        Text(text = "Version " + BuildConfig.VERSION_NAME, color = muted, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(16.dp))
        Text(text = AppInfo.PURPOSE, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(12.dp))
        Text(text = AppInfo.LEVELS, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(16.dp))
        // The five info lines are printed in this fixed order, all in the muted color.
        listOf(AppInfo.COMPANY, AppInfo.DEVELOPER, AppInfo.EMAIL, AppInfo.DOMAIN, AppInfo.TIP_JAR).forEach {
            Text(text = it, color = muted, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(24.dp))
        // The string is only the suggested file name; the user can change it in the dialog.
        OutlinedButton(onClick = { backup.launch("pilatesmatflow-backup.json") }, modifier = Modifier.fillMaxWidth()) {
            Text("Back up")
        }
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = { restore.launch(arrayOf("application/json", "*/*")) }, modifier = Modifier.fillMaxWidth()) {
            Text("Restore")
        }
        Spacer(Modifier.height(8.dp))
        Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Back") }
    }
}
