/*
 * Runs MainActivity under Robolectric, clicks the four bottom tabs in order, checks that each
 * screen shows an expected text, then saves a PNG of the whole window.
 */
package com.example.smartplantbox

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README's start command runs this class alone): the stand-in server and the stored
 * account, then MainActivity, each bottom tab in turn, and a screenshot of each under target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Order 0 is the outer rule, so its setup finishes before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnHomeAndEachTabShowsItsScreen() {
        // Records 3–9 of 9 matches the stats window of 7 over 9 records, with start 2 shown as 3.
        val tabs = listOf("Home" to "Onion", "Statistics" to "Records 3–9 of 9", "Images" to "Photos: 3", "Profile" to "Anna Green")
        for ((tab, shown) in tabs) {
            // Requiring both the text and a click action picks the tab itself rather than other
            // nodes with the same text.
            rule.onNode(hasText(tab) and hasClickAction()).performClick().assertIsSelected()
            // Polls for up to 10,000 ms and fails with a timeout if the text never appears.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText(shown)).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText(shown).assertExists()
            repeat(5) { Thread.sleep(100); rule.waitForIdle() } // lets the photos arrive
            val view = rule.activity.window.decorView
            // Native graphics mode makes this drawing produce real pixels.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            val file = File("target/screenshots/${tab.lowercase()}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot of $tab: ${file.absolutePath}")
        }
    }
}
