/*
 * UI tests that launch MainActivity with a Compose rule and drive it by visible text. They cover
 * the home list and settings, starting and controlling sessions, finishing, the no-engine notice,
 * About and backup. Timers run on the main looper's clock, so idle(ms) advances time and then
 * waits for Compose. Store writes are polled with waitUntil.
 */
package com.dordatro.pilatesmatflow.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.dordatro.pilatesmatflow.MainActivity
import com.dordatro.pilatesmatflow.data.Level
import com.dordatro.pilatesmatflow.data.LocalStore
import com.dordatro.pilatesmatflow.data.Pace
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppTest {
    /** Robolectric keeps statics between tests: the view-model factory would keep an earlier test's app. */
    @get:Rule(order = 0)
    val freshFactory = object : ExternalResource() {
        // Clears the factory's cached singleton by reflection. Order 0 makes this run before the
        // compose rule launches the activity.
        override fun before() = AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .run { isAccessible = true; set(null, null) }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** The host's speech engine reports that it has come up (SUCCESS) or that there is none. */
    private fun engine(status: Int = TextToSpeech.SUCCESS) {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(status)
        idle()
    }

    /** Lets the session's timers run for the given time, then lets the screen catch up. */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Without waitForIdle, assertions could see the screen from before the clock moved.
        rule.waitForIdle()
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
        throw AssertionError("condition not met")
    }

    /**
     * Every tap is followed by idle so the click's effects are drawn before the next check.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performClick().also { idle() }

    private fun shows(text: String, substring: Boolean = false) =
        rule.onNodeWithText(text, substring = substring).assertExists()

    /**
     * onNode needs exactly one scrollable node to be on screen.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test
    fun homeListsTheRoutineAndTheLevelChoiceChangesItAndIsSaved() {
        engine()
        shows("INTERMEDIATE MAT")
        shows("19 exercises, coached out loud", substring = true)
        scrollTo("The Seal")
        // "19" is the number on the last row, The Seal, in the 19-exercise routine.
        shows("19")
        scrollTo("Beginner")
        tap("Beginner")
        shows("13 exercises, coached out loud", substring = true)
        shows(Level.BEGINNER.blurb)
        scrollTo("The Seal")
        shows("13")
        // With 13 exercises, no row is numbered 14.
        rule.onNodeWithText("14").assertDoesNotExist()
        waitUntil { LocalStore(rule.activity).load().level == Level.BEGINNER }
    }

    @Test
    fun paceAndAutoAdvanceChoicesStick() {
        engine()
        tap("Brisk")
        rule.onNodeWithText("Brisk").assertIsSelected()
        scrollTo("Auto-Advance")
        // The Auto-Advance switch is the only toggleable node on the home screen.
        rule.onNode(isToggleable()).performClick()
        idle()
        rule.onNode(isToggleable()).assertIsOn()
        waitUntil { LocalStore(rule.activity).load().let { it.pace == Pace.BRISK && it.autoAdvance } }
    }

    @Test
    fun tappingARowStartsTheSessionThere() {
        engine()
        scrollTo("The Crisscross")
        // The Crisscross is the ninth exercise, so the session opens at index 8.
        tap("The Crisscross")
        shows("Exercise 9 of 19")
        shows("Rotate from your ribs", substring = true)
    }

    @Test
    fun sessionShowsTheCountAndItsControlsAct() {
        engine()
        scrollTo("Start session")
        tap("Start session")
        shows("Exercise 1 of 19")
        // Begin now leaves the setup; half a second later the first rep is under way.
        tap("Begin now")
        idle(500)
        shows("Rep 1 of 10")
        shows("In")
        tap("Pause")
        // The count of utterances must not grow during five paused seconds.
        val said = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.size
        idle(5000)
        assertEquals(said, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.size)
        tap("Resume")
        // Next stays disabled mid-reps, so Skip is used to move on.
        rule.onNodeWithText("Next").assertIsNotEnabled()
        tap("Skip")
        shows("Exercise 2 of 19")
        tap("Previous")
        shows("Exercise 1 of 19")
        tap("Repeat")
        shows("Exercise 1 of 19")
        tap("End")
        shows("Pilates Mat Flow")
    }

    @Test
    fun finishingAManualSessionShowsWhatWasDoneThenHome() {
        engine()
        scrollTo("The Seal")
        // The Seal is the last exercise, so its Next button reads Finish.
        tap("The Seal")
        tap("Begin now")
        // Two minutes is enough for its reps to end, which enables Finish.
        idle(120_000)
        rule.onNodeWithText("Finish").assertIsEnabled()
        tap("Finish")
        shows("Session complete")
        shows("Completed 1")
        shows("Total 19")
        tap("Back to Home")
        shows("Pilates Mat Flow")
        waitUntil { LocalStore(rule.activity).load().history.size == 1 }
    }

    @Test
    fun homeTellsWhenNoSpeechEngineIsReady() {
        engine(TextToSpeech.ERROR)
        // An ERROR status makes the home screen show this notice.
        shows("No text-to-speech engine found", substring = true)
    }

    @Test
    fun aboutShowsTheAppAndGoesBack() {
        engine()
        rule.onNodeWithContentDescription("About").performClick()
        idle()
        shows("Version 1.3.0")
        shows(AppInfo.EMAIL)
        tap("Back")
        shows("Pilates Mat Flow")
    }

    @Test
    fun backupToAPickedFileShowsItsMessageOnce() {
        engine()
        rule.onNodeWithContentDescription("About").performClick()
        idle()
        tap("Back up")
        val activity = shadowOf(rule.activity)
        // The Back up tap must have started a create-document request. Its result is then
        // delivered by hand with a file Uri.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val file = File(rule.activity.cacheDir, "backup.json")
        // Stopping the clock keeps the snackbar on screen until frames are advanced by hand.
        rule.mainClock.autoAdvance = false
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { rule.mainClock.advanceTimeByFrame(); rule.onAllNodesWithText("Backup saved.").fetchSemanticsNodes().isNotEmpty() }
        // Ten seconds is long enough for the snackbar to time out, which leads to messageShown.
        rule.mainClock.advanceTimeBy(10_000)
        // The view model outlives recreation, so a message that was never cleared would show again
        // here.
        rule.activityRule.scenario.recreate()
        idle()
        rule.onNodeWithText("Backup saved.").assertDoesNotExist()
        // The backup holds the default Standard pace, since this test changed no pace.
        assertEquals(Pace.STANDARD, LocalStore.fromJson(file.readText()).pace)
    }
}
