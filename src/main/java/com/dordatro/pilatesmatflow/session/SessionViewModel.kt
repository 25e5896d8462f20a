/*
 * Runs a guided mat workout: one StateFlow holds all screen state, the exercises are stepped
 * through with spoken cues, and session time is counted. Settings and history are loaded from
 * local storage at construction. Each later change is written back on a single-threaded IO
 * dispatcher, so saves land in call order. Session controls all lead into launchRun, which cancels
 * the previous per-exercise job and resets per-exercise fields before starting a new one. A shared
 * paused flow lets speech, beat delays and the clock stall together, and the finishing flag keeps
 * finishSession to a single run.
 */
package com.dordatro.pilatesmatflow.session

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dordatro.pilatesmatflow.data.AppData
import com.dordatro.pilatesmatflow.data.Exercise
import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.LocalStore
import com.dordatro.pilatesmatflow.data.Pace
import com.dordatro.pilatesmatflow.data.RepAnnounce
import com.dordatro.pilatesmatflow.data.SessionRecord
import com.dordatro.pilatesmatflow.speech.Speaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min
import kotlin.math.roundToLong

class SessionViewModel(app: Application) : AndroidViewModel(app) {

    private val speaker = Speaker(app)
    internal val store = LocalStore(app)
    /**
     * The initial state is built synchronously from store.load(), on the thread that creates the
     * view model, so the first frame already shows the saved pace, level, auto-advance and
     * history.
     */
    internal val _state = MutableStateFlow(run {
        val d = store.load()
        UiState(pace = d.pace, level = d.level, autoAdvance = d.autoAdvance, history = d.history)
    })
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * runJob holds the per-exercise coroutine or the closing announcement, and clockJob holds the
     * one-second ticker. finishing is set by finishSession and cleared by startSession or
     * endSession; while it is set, navigation calls do nothing.
     */
    private var runJob: Job? = null
    private var clockJob: Job? = null
    private var finishing = false

    // Saves run one at a time, in the order they were asked for.
    private val saveDispatcher = Dispatchers.IO.limitedParallelism(1)

    // Manual pause flag, polled by timers and the speech loop.
    private val paused = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // The speech rate is applied only after the engine reports ready, and ttsAvailable
            // takes whatever awaitReady returned.
            val ready = speaker.awaitReady()
            speaker.setRate(_state.value.pace.speechRate)
            _state.update { it.copy(ttsAvailable = ready) }
        }
    }

    // ---------- Settings -------------------------------------------------------

    fun setPace(p: Pace) {
        // The rate is applied at once, even mid-session, whereas level and auto-advance changes
        // are ignored while the session screen is showing.
        speaker.setRate(p.speechRate)
        _state.update { it.copy(pace = p) }
        persist()
    }
    /**
     * Changing level also resets index to 0, so an old position is not carried over into the new
     * level.
     */
    fun setLevel(l: Level) { if (_state.value.screen == Screen.SESSION) return; _state.update { it.copy(level = l, index = 0) }; persist() }
    fun setAutoAdvance(on: Boolean) { if (_state.value.screen == Screen.SESSION) return; _state.update { it.copy(autoAdvance = on) }; persist() }
    fun openAbout() = _state.update { it.copy(screen = Screen.ABOUT) }
    fun messageShown() = _state.update { it.copy(message = null) }

    /** Write a backup of settings + history to the user-chosen file. */
    fun backupTo(uri: Uri) {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) { backupResult(uri) }
            _state.update {
                it.copy(message = if (res.isSuccess) "Backup saved."
                else "Backup failed: " + res.exceptionOrNull()?.message)
            }
        }
    }

    /** Replace data from a chosen backup file and apply it immediately. */
    fun restoreFrom(uri: Uri) {
        viewModelScope.launch {
            // The restore runs on saveDispatcher, so it queues behind any save already in flight
            // and cannot interleave with one.
            val res = withContext(saveDispatcher) { restoreResult(uri) }
            res.onSuccess { d ->
                speaker.setRate(d.pace.speechRate)
                // Applies the restored data directly, resets index to 0 and reports the record
                // count; for example, three records give "Restored 3 workout(s) and your
                // settings."
                _state.update {
                    it.copy(pace = d.pace, level = d.level, autoAdvance = d.autoAdvance,
                        index = 0, history = d.history,
                        message = "Restored ${d.history.size} workout(s) and your settings.")
                }
            }
            res.onFailure { e -> _state.update { it.copy(message = "Restore failed: " + e.message) } }
        }
    }

    private fun persist() {
        // The state is captured now, so the save writes what was true at this call even if more
        // updates land before the coroutine runs. runCatching drops any failure from store.save.
        val s = _state.value
        val data = AppData(s.pace, s.level, s.autoAdvance, s.history)
        viewModelScope.launch(saveDispatcher) { runCatching { store.save(data) } }
    }

    // ---------- Session control -----------------------------------------------

    fun startSession(fromIndex: Int = 0) {
        // Outcomes and session seconds are cleared, and finishing is reset before goTo so the
        // navigation guards let the first exercise start.
        _state.update { it.copy(screen = Screen.SESSION, outcomes = emptyMap(), sessionSeconds = 0) }
        finishing = false
        startClock()
        goTo(fromIndex)
    }

    fun next() {
        val s = _state.value
        // Acts only once the current exercise has reached DONE: it is marked completed, then the
        // session advances.
        if (s.step == Step.DONE && !finishing) {
            record(s.index, Outcome.COMPLETED)
            advance()
        }
    }

    fun skip() {
        if (finishing) return
        val s = _state.value
        // Skipping an exercise that is already DONE still counts it as completed. Outcomes are
        // keyed by index, so a later outcome for the same index replaces an earlier one.
        record(s.index, if (s.step == Step.DONE) Outcome.COMPLETED else Outcome.SKIPPED)
        advance()
    }

    fun previous() {
        val i = _state.value.index
        // Does nothing on the first exercise.
        if (i > 0 && !finishing) goTo(i - 1)
    }

    fun repeat() {
        if (finishing) return
        goTo(_state.value.index)
    }

    /** Skip the voice introduction and jump straight into counting reps. */
    fun beginCountingNow() {
        val s = _state.value
        // Valid only while instructions are being spoken; the same exercise restarts straight into
        // COUNTING.
        if (s.step == Step.INSTRUCTING && !finishing) launchRun(s.index, withInstructions = false)
    }

    /** Pause / resume the workout (voice, timers and reps all stop together). */
    fun togglePause() {
        // Updates both the internal flow that the suspend points wait on and the copy shown in the
        // UI. Stopping the speaker makes an in-progress say() come back unfinished, so it replays
        // on resume.
        val newValue = !paused.value
        paused.value = newValue
        _state.update { it.copy(paused = newValue) }
        if (newValue) speaker.stop()
    }

    fun endSession() {
        // Cancels both jobs and clears paused so the next session does not start paused. No
        // history record is written for an abandoned session.
        finishing = false
        runJob?.cancel()
        clockJob?.cancel()
        speaker.stop()
        paused.value = false
        _state.update { it.copy(screen = Screen.HOME, paused = false) }
    }

    fun backToHome() { _state.update { it.copy(screen = Screen.HOME) } }

    // ---------- Internal flow ---------------------------------------------------

    internal fun record(index: Int, outcome: Outcome) {
        _state.update { it.copy(outcomes = it.outcomes + (index to outcome)) }
    }

    internal fun advance() {
        val s = _state.value
        // On the last exercise the session finishes; otherwise it moves to index + 1.
        if (s.isLast) finishSession() else goTo(s.index + 1)
    }

    /**
     * Navigate to an exercise. In manual mode (auto-advance OFF) every move —
     * next, previous, repeat — first speaks the exercise's setup/instructions.
     * In auto-advance mode the instructions are skipped on every transition.
     */
    private fun goTo(index: Int) = launchRun(index, withInstructions = true)

    private fun launchRun(index: Int, withInstructions: Boolean) {
        // Cancelling and stopping speech first means the previous exercise's loop ends at its next
        // suspension point and its speech is cut off.
        runJob?.cancel()
        speaker.stop()
        paused.value = false
        // index must lie within exercises; advance and previous keep it in range.
        val ex = _state.value.exercises[index]
        val beginner = _state.value.level == Level.BEGINNER
        val auto = _state.value.autoAdvance
        // Auto-advance always suppresses instructions: withInstructions = true with auto on still
        // starts in COUNTING.
        val useInstructions = withInstructions && !auto
        _state.update {
            it.copy(
                index = index,
                step = if (useInstructions) Step.INSTRUCTING else Step.COUNTING,
                instructionLine = -1,
                count = 0,
                repOfTotal = "",
                phaseLabel = "",
                cue = "",
                elapsedSeconds = 0,
                paused = false
            )
        }
        runJob = viewModelScope.launch { launchRun(index, ex, useInstructions, auto, beginner) }
    }

    /**
     * Walk through the exercise's phases: announce each rep by number (or in tens
     * for the Hundred) and speak the phase cues (Inhale, Exhale, Up, ...) on the beat.
     */
    internal suspend fun runCounter(ex: Exercise) {
        // Pace is read once, so a tempo change takes effect from the next run of the counter.
        val pace = _state.value.pace
        // repIndex keeps counting across phases, while i restarts at 1 in each phase.
        var repIndex = 0
        val total = ex.totalReps
        for (phase in ex.phases) {
            _state.update { it.copy(phaseLabel = phase.intro ?: "") }
            phase.intro?.let { intro ->
                say(intro)
                pausableDelay(800)
            }
            for (i in 1..phase.repeat) {
                repIndex++
                _state.update { it.copy(repOfTotal = "Rep $repIndex of $total") }
                if (phase.repAnnounce == RepAnnounce.NUMBER) {
                    _state.update { it.copy(count = i) }
                    // The spoken number gets 0.6 of a count; with secondsPerCount 2.0 at tempo 1.0
                    // that is 1200 ms.
                    beat(spokenNumber(i), phase.secondsPerCount * 0.6, pace.tempo)
                }
                for (cue in phase.callouts) beat(cue, phase.secondsPerCount, pace.tempo)
                if (phase.repAnnounce == RepAnnounce.HUNDRED) {
                    // Hundred: 10, 20, 30 ... as the count climbs.
                    _state.update { it.copy(count = i * 10) }
                    // The Hundred shows and speaks i × 10, so i = 3 gives "30".
                    beat((i * 10).toString(), phase.secondsPerCount, pace.tempo)
                }
                if (phase.repAnnounce == RepAnnounce.NONE) _state.update { it.copy(count = i) }
            }
        }
    }

    /** Show one beat's cue, speak it, then hold for the rest of the beat. */
    private suspend fun beat(text: String, beatSeconds: Double, tempo: Double) {
        _state.update { it.copy(cue = text) }
        // The beat length is seconds × 1000 / tempo; 1.5 s at tempo 1.25 gives 1200 ms. Time spent
        // speaking, including any wait while paused, counts against the beat, and speech longer
        // than the beat leaves no extra hold.
        val ms = ((beatSeconds * 1000) / tempo).roundToLong()
        val start = System.currentTimeMillis()
        say(text)                       // speak the cue as the beat begins
        val remaining = ms - (System.currentTimeMillis() - start)
        if (remaining > 0) pausableDelay(remaining)
    }

    /**
     * Speak a line; waits while paused and, if paused mid-speech (which stops TTS),
     * replays the utterance once resumed.
     */
    internal suspend fun say(text: String) {
        var finished = false
        // Waits until not paused before the first attempt.
        paused.first { !it }
        finished = speaker.speak(text)
        // The line is replayed only if speak reported it unfinished while paused; an unfinished
        // line with no pause, such as one cut off by navigation, is not retried.
        while (!finished && paused.value) {
            paused.first { !it }
            finished = speaker.speak(text)
        }
    }

    /** delay() that stalls while paused and only accumulates running time. */
    internal suspend fun pausableDelay(totalMs: Long) {
        var remaining = totalMs
        while (remaining > 0) {
            paused.first { !it }
            // Waiting in chunks of up to 100 ms lets a pause take effect within one chunk; 250 ms
            // runs as 100, 100 and 50. Paused time is not counted toward the total.
            val chunk = min(remaining, 100L)
            delay(chunk)
            remaining -= chunk
        }
    }

    private fun startClock() {
        clockJob?.cancel()
        clockJob = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                // A tick counts only when not paused and on the session screen, and per-exercise
                // seconds grow only while COUNTING.
                if (!paused.value && _state.value.screen == Screen.SESSION) {
                    _state.update {
                        it.copy(
                            elapsedSeconds = if (it.step == Step.COUNTING) it.elapsedSeconds + 1 else it.elapsedSeconds,
                            sessionSeconds = it.sessionSeconds + 1
                        )
                    }
                }
            }
        }
    }

    private fun finishSession() {
        // The guard ensures repeated calls create only one history record.
        if (finishing) return
        finishing = true
        runJob?.cancel()
        clockJob?.cancel()
        speaker.stop()
        paused.value = false

        val s = _state.value
        // Only recorded outcomes are counted, while total is the list size, so exercises never
        // reached count as neither completed nor skipped.
        val completed = s.outcomes.values.count { it == Outcome.COMPLETED }
        val record = SessionRecord(
            finishedAtMillis = System.currentTimeMillis(),
            durationSeconds = s.sessionSeconds,
            completed = completed,
            skipped = s.outcomes.values.count { it == Outcome.SKIPPED },
            total = s.exercises.size,
            pace = s.pace.label,
            level = s.level.label
        )

        // Both branches put the record first in history and persist after the update, so the saved
        // snapshot includes the record.
        if (s.autoAdvance) {
            // Auto mode: no completion page — celebrate, then return to the list.
            _state.update { it.copy(step = Step.DONE, paused = false, history = listOf(record) + it.history) }
            persist()
            // The closing line is kept as runJob so endSession or a new session can cancel it. The
            // screen returns HOME only after speak returns.
            runJob = viewModelScope.launch {
                speaker.speak("You completed the session, enjoy your day.")
                _state.update { it.copy(screen = Screen.HOME, message = "Session complete: $completed of ${s.exercises.size} exercises.") }
            }
        } else {
            _state.update { it.copy(screen = Screen.COMPLETE, step = Step.DONE, paused = false, history = listOf(record) + it.history) }
            persist()
            runJob = viewModelScope.launch { speaker.speak("Workout complete. You finished $completed exercises. Great work.") }
        }
    }

    /**
     * Numbers 1 to 10 are spoken as words; any other value is spoken as digits.
     */
    private fun spokenNumber(n: Int): String =
        when (n) { 1 -> "One"; 2 -> "Two"; 3 -> "Three"; 4 -> "Four"; 5 -> "Five";
            6 -> "Six"; 7 -> "Seven"; 8 -> "Eight"; 9 -> "Nine"; 10 -> "Ten"; else -> n.toString() }

    override fun onCleared() {
        // Releases the speech engine when the view model is destroyed.
        speaker.shutdown()
        super.onCleared()
    }
}
