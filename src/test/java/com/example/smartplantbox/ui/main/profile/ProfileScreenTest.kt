/*
 * Opens the profile, checks the seeded user's name and email, and logs out through the menu and
 * its confirmation. It then checks that the stored email is gone and that the Images tab also
 * reports no sign-in.
 */
package com.example.smartplantbox.ui.main.profile

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.smartplantbox.MainActivity
import com.example.smartplantbox.StubServerRule
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun showsTheUserAndLogsOut() {
        rule.onNode(hasText("Profile") and hasClickAction()).performClick()
        waitFor("Anna Green")
        rule.onNodeWithText("anna@example.com").assertExists()

        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Log out").performClick()
        rule.onNodeWithText("Yes").performClick()
        waitFor("User not logged in")
        val prefs = stub.context.getSharedPreferences(AuthRepositoryImpl.PREFS_NAME, Context.MODE_PRIVATE)
        // Only the email key is checked; whether the server URL stays stored is not asserted.
        assertFalse(prefs.contains(AuthRepositoryImpl.KEY_EMAIL))

        rule.onNode(hasText("Images") and hasClickAction()).performClick()
        // This title shows the Images screen is up, so the message awaited next comes from it and
        // not from the profile.
        rule.onNodeWithText("Plant gallery").assertExists() // the profile has left
        waitFor("User not logged in")
    }
}
