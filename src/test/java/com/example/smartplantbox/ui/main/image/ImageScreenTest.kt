/*
 * Drives the Images tab against the local server: the photo grid of the selected pot, closing the
 * photo viewer, switching pots, and applying a new capture interval, which is then read back from
 * the server. formatDateTime is also checked directly.
 */
package com.example.smartplantbox.ui.main.image

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.smartplantbox.MainActivity
import com.example.smartplantbox.StubServerRule
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageScreenTest {
    /**
     * Order 0 runs first, so the server and stored account exist when the order 1 rule launches
     * the activity.
     */
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Loading is asynchronous, so this polls the semantics tree for up to 10 seconds until some
     * node shows the text, and fails on timeout.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun gridFollowsThePotAndNewIntervalIsStored() {
        rule.onNode(hasText("Images") and hasClickAction()).performClick()
        waitFor("Photos: 3")
        assertEquals(3, rule.onAllNodes(hasContentDescription("Photo")).fetchSemanticsNodes().size)
        rule.onAllNodes(hasContentDescription("Photo")).onFirst().performClick()
        rule.onNodeWithContentDescription("Cancel").performClick().assertDoesNotExist()

        rule.onNodeWithText("Onion (8zL2Xq1111)").performClick()
        rule.onNodeWithText("Tomato (Tm4Rw72222)").performClick()
        waitFor("Photos: 2")
        assertEquals(2, rule.onAllNodes(hasContentDescription("Photo")).fetchSemanticsNodes().size)

        rule.onNodeWithText("every 12 h").performClick()
        rule.onNodeWithText("every 3 h").performClick()
        rule.onNodeWithText("Apply").performClick()
        waitFor("Interval set to every 3 h")
        // A fresh repository call reads the server, so this checks that Apply reached it and did
        // not only change the screen.
        assertEquals(3, runBlocking { AuthRepositoryImpl().getPhotoInterval(stub.context, "Tm4Rw72222").getOrThrow() })
    }

    @Test
    fun formatDateTimeFormatsGoodTimesAndKeepsOthers() {
        assertEquals("12.12.2026 09:05", formatDateTime("2026-12-12 09:05:00"))
        // An impossible month and day come back unchanged instead of being rolled into another
        // date.
        assertEquals("2026-13-45 10:00:00", formatDateTime("2026-13-45 10:00:00"))
    }
}
