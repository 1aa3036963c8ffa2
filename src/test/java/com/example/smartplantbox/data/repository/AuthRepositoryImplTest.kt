/*
 * Checks that failed AuthRepositoryImpl calls return Results whose exception type names the cause:
 * an error answer, an unreachable server, or no stored account.
 */
package com.example.smartplantbox.data.repository

import android.content.Context
import com.example.smartplantbox.StubServerRule
import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryImplTest {
    @get:Rule val stub = StubServerRule()
    private val repository = AuthRepositoryImpl()

    @Test
    fun failedCallsTellWhy() = runBlocking {
        val context = stub.context
        assertTrue(repository.getDeviceData(context, "unknown-pot").exceptionOrNull() is IllegalStateException)

        // Port 0 binds a free port and use closes it again, so the URL points where nothing
        // listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        val prefs = context.getSharedPreferences(AuthRepositoryImpl.PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(AuthRepositoryImpl.KEY_SERVER_URL, "http://localhost:$closedPort").commit()
        assertTrue(repository.getDevices(context).exceptionOrNull() is IOException)

        // The URL still names the closed port, so getting NotLoggedInException shows the account
        // check comes first.
        repository.logout(context)
        assertTrue(repository.getDevices(context).exceptionOrNull() is NotLoggedInException)
    }
}
