/*
 * Opens a pot from the home list, checks its readings, then saves thresholds twice. An
 * out-of-range soil value must bring the failure message, and a valid pair must reach the server,
 * as a fresh AuthRepositoryImpl read confirms.
 */
package com.example.smartplantbox.ui.main.potsettings

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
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
class PotSettingsScreenTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun potFromHomeShowsReadingsAndSavesThresholds() {
        waitFor("Onion")
        rule.onNodeWithText("Onion").performClick()
        // 75% is a reading of the seeded pot, so waiting for it shows the details have loaded
        // before the other values are checked.
        waitFor("75%")
        rule.onNodeWithText("SN: 8zL2Xq1111").assertExists()
        rule.onNodeWithText("23 °C").assertExists()
        rule.onNodeWithText("Lamp off").assertExists()

        rule.onNodeWithText("Light threshold, %").performTextReplacement("55")
        // 150 is outside the 0 to 100 range PlantBoxServer accepts for both thresholds, so this
        // save should fail.
        rule.onNodeWithText("Soil humidity threshold, %").performTextReplacement("150")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Failed to update data")

        // Light stays at the 55 typed before; only soil is replaced, with a valid 35.
        rule.onNodeWithText("Soil humidity threshold, %").performTextReplacement("35")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Data has been successfully saved")
        val saved = runBlocking { AuthRepositoryImpl().getDeviceData(stub.context, "8zL2Xq1111").getOrThrow() }
        assertEquals(55.0 to 35.0, saved.lightThreshold to saved.soilThreshold)
    }
}
