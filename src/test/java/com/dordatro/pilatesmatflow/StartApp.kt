/*
 * Drives the real activity once to report what the first screen shows. It finds the Compose root
 * in the view tree, walks its semantics and saves a rendered image.
 */
package com.dordatro.pilatesmatflow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The start command (README: `mvn -B -q test -Dtest=StartApp`): opens the real MainActivity under
 * Robolectric, the app's Android host here, lets the host's speech engine come up, prints what the
 * screen shows and writes target/home.png. Plain `mvn test` doesn't pick it up by its name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The speech shadow never calls back by itself, so the init listener is fired by hand with
        // SUCCESS.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Runs the work that init posted, so the screen reflects a ready engine.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        // Searches the view tree depth-first for the first view that implements RootForTest, which
        // is the Compose host.
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun print(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
            node.children.forEach(::print)
        }
        // The unmerged tree is walked so that every text prints on its own. The !! fails the run
        // if no Compose root is found.
        print(root(decor)!!.semanticsOwner.unmergedRootSemanticsNode)
        // The NATIVE graphics mode on the class is what makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the folder must already exist there.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/home.png")
    }
}
