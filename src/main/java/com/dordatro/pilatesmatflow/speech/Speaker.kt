package com.dordatro.pilatesmatflow.speech

import android.content.Context
import android.media.AudioAttributes
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Thin coroutine wrapper around Android TextToSpeech. Enqueues each phrase on
 * QUEUE_FLUSH and suspends until it finishes, so a queue of phrases is spoken
 * sequentially. Uses the device's default voice.
 */
class Speaker(context: Context) {
    private val ready = CompletableDeferred<Boolean>()
    // Keyed by a unique utterance id (NOT the phrase text, which isn't unique).
    // A shared key would make one phrase's completion resume the wrong pending
    // suspension, silently skipping phrases.
    private val pending = ConcurrentHashMap<String, CancellableContinuation<Boolean>>()
    private val ids = AtomicLong()

    /**
     * The application context keeps the engine from holding on to a short-lived screen.
     */
    private val tts: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        ready.complete(status == TextToSpeech.SUCCESS)
    }

    init {
        tts.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build(),
        )
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}
            override fun onDone(utteranceId: String) = finish(utteranceId, true)
            override fun onStop(utteranceId: String, interrupted: Boolean) = finish(utteranceId, false)
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) = finish(utteranceId, false)
            override fun onError(utteranceId: String, errorCode: Int) = finish(utteranceId, false)
        })
    }

    private fun finish(id: String, completed: Boolean) {
        // remove() lets each id resume at most once, so a later onStop or onError after onDone is
        // ignored, and a cancelled continuation is never resumed.
        pending.remove(id)?.takeIf { it.isActive }?.resume(completed)
    }

    suspend fun awaitReady(): Boolean {
        val ok = ready.await()
        if (ok) {
            // Prefer the device's default language; fall back to US English if the
            // default isn't supported.
            when (tts.setLanguage(Locale.getDefault())) {
                TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED ->
                    tts.setLanguage(Locale.US)
            }
        }
        return ok
    }

    fun setRate(rate: Float) { tts.setSpeechRate(rate) }

    /** Speak one phrase and suspend until it has finished (or been interrupted). */
    suspend fun speak(text: String): Boolean {
        if (!awaitReady()) return false
        // Ids run u1, u2, … for each instance and never repeat.
        val id = "u${ids.incrementAndGet()}"
        return suspendCancellableCoroutine { cont ->
            pending[id] = cont
            cont.invokeOnCancellation {
                pending.remove(id)
                // Cancelling the caller also silences whatever is playing. The id is already
                // removed, so any onStop that follows finds nothing to resume.
                tts.stop()
            }
            val result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id)
            // ERROR means the phrase was not queued, so resolve now rather than wait on the
            // listener.
            if (result == TextToSpeech.ERROR) finish(id, false)
        }
    }

    fun stop() { tts.stop() }

    fun shutdown() {
        tts.stop()
        tts.shutdown()
    }
}
