/*
 * Starts the app, waits for the Home tab, prints every text on screen and tries to save a PNG of
 * the window. collect walks the unmerged semantics tree depth first, so the texts come out in tree
 * order. Drawing needs native graphics; where that fails, the error is printed and the test still
 * passes.
 */
package com.pelnodor.securityconnect

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test of the suite: the host's part only. It starts the API
 * stand-in, runs App and MainActivity pointed at it until the splash has gone on, prints the texts
 * on the screen and saves a PNG of it as target/screen.png where native graphics can draw it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {
    @Test
    fun start() {
        waitForText("Home")
        // Lets the last composition settle before the texts are read.
        rule.waitForIdle()
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            // A node can carry several text parts, and each one is added.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        // The unmerged tree finds texts one by one even where a parent merges them.
        collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("Screen texts:\n" + texts.joinToString("\n") { "  $it" })
        try {
            val view = rule.activity.window.decorView
            // The bitmap takes the decor view's size; a zero width or height throws and is caught
            // below.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Quality 100 is passed, and PNG output is lossless either way.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved as target/screen.png")
        } catch (e: Throwable) {
            println("No screen image here: $e")
        }
    }
}
