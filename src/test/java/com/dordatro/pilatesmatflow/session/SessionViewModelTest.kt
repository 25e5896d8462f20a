/*
 * Tests SessionViewModel directly, checking spoken order, beat timing and outcomes through the
 * speech shadow's recorded utterances and a main-looper clock advanced by hand. Saves, backups and
 * restores run on Dispatchers.IO, so those checks poll with waitUntil instead of a single idle.
 */
package com.dordatro.pilatesmatflow.session

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.LocalStore
import com.dordatro.pilatesmatflow.data.Pace
import java.io.File
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class SessionViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** A view model whose speech engine has come up, as the host's engine would report it. */
    private fun model(): SessionViewModel {
        val model = SessionViewModel(app)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        return model
    }

    /**
     * idleFor moves the looper's clock forward by ms and runs everything due up to then. With 0 it
     * just runs what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun spoken(): List<String> =
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    /** Lets the work on Dispatchers.IO finish and its results reach the main thread. */
    private fun waitUntil(condition: () -> Boolean) {
        // Tries at most 500 rounds with 10 ms of real sleep each, about five seconds, before
        // failing with an AssertionError.
        repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
        throw AssertionError("condition not met")
    }

    /**
     * Without text no file is written, which leaves a target for a backup to create.
     */
    private fun file(name: String, text: String? = null): Uri =
        Uri.fromFile(File(app.cacheDir, name).apply { text?.let { writeText(it) } })

    @Test
    fun manualExerciseIsSetUpCountedAndNextMovesOn() {
        val model = model()
        model.setLevel(Level.BEGINNER)
        model.startSession(0)
        idle()
        assertEquals(listOf("Exercise 1 of 13. The Hundred.", "Lie on your back and draw your knees into your chest."), spoken())
        assertEquals(0, model.state.value.instructionLine)
        // 350 ms on, the highlighted setup line has advanced from 0 to 1.
        idle(350)
        assertEquals(1, model.state.value.instructionLine)

        // Five minutes is enough to finish every rep of the first exercise. A manual session then
        // waits for Next instead of moving on.
        idle(300_000)
        val said = spoken()
        val hundred = model.state.value.current
        // Utterances 1 to 5 are exactly the setup lines. Utterances 6 to 10 are the beginner note,
        // the position and start cues, and the first counts.
        assertEquals(said.subList(1, 6), hundred.setup)
        assertEquals(listOf(hundred.beginnerNote, "Get into position.", "Ready. Begin.", "In", "2"), said.subList(6, 11))
        assertEquals(listOf("4", "5", "10", "In"), said.subList(17, 21))
        assertEquals("Well done. Rest. Tap Next when you're ready.", said.last())
        with(model.state.value) {
            assertEquals(Step.DONE, step)
            assertEquals(100, count)
            assertEquals("Rep 10 of 10", repOfTotal)
            assertEquals(-1, instructionLine)
            assertEquals("", cue)
        }

        // Next records the finished exercise as COMPLETED before moving on to index 1.
        model.next()
        idle()
        assertEquals(mapOf(0 to Outcome.COMPLETED), model.state.value.outcomes)
        assertEquals(1, model.state.value.index)
        assertEquals("Exercise 2 of 13. The Roll Up / Reverse Roll Up.", spoken()[spoken().size - 2])
    }

    @Test
    fun skipBeforeTheRepsEndCountsAsSkipped() {
        val model = model()
        model.startSession(0)
        idle(1000)
        // Skipping one second in, before the reps end, records SKIPPED rather than COMPLETED.
        model.skip()
        idle()
        assertEquals(mapOf(0 to Outcome.SKIPPED), model.state.value.outcomes)
        assertEquals(1, model.state.value.index)
    }

    @Test
    fun theChosenPaceSetsTheBeatLength() {
        val model = model()
        model.setPace(Pace.BRISK)
        // With auto-advance on, the exercise opens with the short "Let's go." line instead of the
        // numbered announcement and setup.
        model.setAutoAdvance(true)
        model.startSession(0)
        // The beat counts the real time that speaking took, so only its end is checked to 100 ms.
        idle(700)
        assertEquals(listOf("The Hundred. Let's go.", "In"), spoken())
        idle(100)
        assertEquals("2", spoken().last())
    }

    @Test
    fun autoAdvanceRecordsEachExerciseAndEndsWithHistoryAndMessage() {
        val model = model()
        model.setAutoAdvance(true)
        // Index 17 is the 18th of 19 intermediate exercises, so two exercises run before the
        // session ends on its own.
        model.startSession(17)
        idle(60_000)
        assertEquals(18, model.state.value.index)
        assertTrue(spoken().containsAll(listOf("Teaser I. Let's go.", "Well done, on to the next.", "The Seal. Let's go.")))
        // After the last exercise the model returns to HOME with a summary message and one history
        // record: 2 completed out of 19.
        idle(120_000)
        with(model.state.value) {
            assertEquals(Screen.HOME, screen)
            assertEquals("Session complete: 2 of 19 exercises.", message)
            assertEquals(listOf(2 to 19), history.map { it.completed to it.total })
        }
        assertEquals("You completed the session, enjoy your day.", spoken().last())
        waitUntil { LocalStore(app).load().history.size == 1 }
    }

    @Test
    fun settingsAndHistorySurviveANewViewModel() {
        val first = model()
        first.setPace(Pace.BRISK)
        first.setLevel(Level.BEGINNER)
        first.setAutoAdvance(true)
        // Index 12 is the last of the 13 beginner exercises, so the session ends within the five
        // idle minutes and writes history.
        first.startSession(12)
        idle(300_000)
        waitUntil { LocalStore(app).load().history.isNotEmpty() }

        val state = model().state.value
        assertEquals(Triple(Pace.BRISK, Level.BEGINNER, true), Triple(state.pace, state.level, state.autoAdvance))
        assertEquals(listOf("Brisk"), state.history.map { it.pace })
    }

    @Test
    fun quickSettingChangesAreSavedInTheirOrder() {
        val model = model()
        repeat(20) { round ->
            val last = Pace.entries[round % 3]
            // Each round makes twenty quick changes, then sets that round's final choice; round %
            // 3 cycles which pace must win.
            repeat(20) { model.setPace(Pace.entries[it % 3]) }
            model.setPace(last)
            // When viewModelScope has no child jobs left, every queued save has finished, so the
            // stored pace must be the last one set.
            waitUntil { model.viewModelScope.coroutineContext.job.children.none() }
            assertEquals(last, LocalStore(app).load().pace)
        }
    }

    @Test
    fun backupThenRestoreBringsTheSettingsBack() {
        val model = model()
        model.setPace(Pace.SLOW)
        val uri = file("backup.json")
        model.backupTo(uri)
        waitUntil { model.state.value.message != null }
        assertEquals("Backup saved.", model.state.value.message)
        // Clearing the message lets the next wait see the restore message rather than the old one.
        model.messageShown()

        model.setPace(Pace.BRISK)
        model.setLevel(Level.BEGINNER)
        waitUntil { LocalStore(app).load().level == Level.BEGINNER }
        model.restoreFrom(uri)
        waitUntil { model.state.value.message != null }
        with(model.state.value) {
            // No history existed when the backup was taken, hence zero workouts. The level returns
            // to INTERMEDIATE because that was its value at backup time.
            assertEquals("Restored 0 workout(s) and your settings.", message)
            assertEquals(Pace.SLOW to Level.INTERMEDIATE, pace to level)
        }
        waitUntil { LocalStore(app).load().pace == Pace.SLOW }
    }

    @Test
    fun restoreOfAFileThatIsNotABackupChangesNothing() {
        val model = model()
        model.setPace(Pace.BRISK)
        waitUntil { LocalStore(app).load().pace == Pace.BRISK }
        // A JSON file without the backup's structure is rejected before anything is applied.
        model.restoreFrom(file("notes.json", "{\"hello\": 1}"))
        waitUntil { model.state.value.message != null }
        assertEquals("Restore failed: This file is not a PilatesMatFlow backup.", model.state.value.message)
        assertEquals(Pace.BRISK, model.state.value.pace)
        assertEquals(Pace.BRISK, LocalStore(app).load().pace)
    }
}
