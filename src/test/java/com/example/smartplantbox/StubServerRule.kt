/*
 * Runs a local PlantBoxServer around each test and stores its URL and user email in the auth
 * preferences, so the app starts already signed in to it.
 */
package com.example.smartplantbox

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.stubs.PlantBoxServer
import org.junit.rules.ExternalResource

/** Starts the stand-in server and stores its user's account, as sign-in would, before the app starts. */
class StubServerRule : ExternalResource() {
    val server = PlantBoxServer()
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        server.start()
        // commit() writes synchronously, so the account is stored before an activity launched by a
        // later rule reads it.
        context.getSharedPreferences(AuthRepositoryImpl.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(AuthRepositoryImpl.KEY_EMAIL, server.email)
            .putString(AuthRepositoryImpl.KEY_SERVER_URL, server.url)
            .commit()
    }

    override fun after() = server.stop()
}
