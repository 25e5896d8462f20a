/*
 * Entry activity that turns on edge-to-edge drawing and media volume keys, then hands all UI to
 * PilatesMatFlowApp.
 */
package com.dordatro.pilatesmatflow

import android.media.AudioManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the status and navigation bars.
        enableEdgeToEdge()
        // Make hardware volume keys control media volume.
        volumeControlStream = AudioManager.STREAM_MUSIC
        setContent { PilatesMatFlowApp() }
    }
}
