/*
 * Shows the signed-in user's profile and lets them log out. A repository instance kept across
 * recompositions loads the profile inside a LaunchedEffect keyed on the loggedOut flag. That
 * effect writes either the profile or a translated error into state, and the body reads that
 * state. The menu icon opens a dropdown whose Logout item opens a confirmation dialog. Confirming
 * calls the repository's logout and then flips loggedOut, which restarts the effect so the screen
 * reloads against the new account state.
 */
package com.example.smartplantbox.ui.main.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.smartplantbox.R
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.data.repository.failureText
import com.example.smartplantbox.data.repository.UserProfile

/**
 * The signed-in user's name and email; the menu icon opens a menu whose Logout, once confirmed,
 * forgets the stored account.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(onBackClick: () -> Unit) {
    val context = LocalContext.current
    val repository = remember { AuthRepositoryImpl() }
    val profile = remember { mutableStateOf<UserProfile?>(null) }
    val errorMessage = remember { mutableStateOf("") }
    val showMenu = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    val loggedOut = remember { mutableStateOf(false) }
    // These texts are read here, during composition, because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine that passes them to failureText.
    val userNotLoggedInText = stringResource(R.string.user_not_logged_in)
    val networkErrorText = stringResource(R.string.network_error)
    val failedToLoadText = stringResource(R.string.failed_to_load_data)

    // Runs once when the screen enters composition with the key false, and again only when the key
    // changes. Nothing sets loggedOut back to false, so it reruns at most once, after the first
    // confirmed logout.
    LaunchedEffect(loggedOut.value) {
        // Clears the shown profile first, so on the rerun after logout the old name and email
        // disappear before the new result arrives.
        profile.value = null
        repository.getUserProfile(context)
            .onSuccess { profile.value = it }
            .onFailure { errorMessage.value = it.failureText(userNotLoggedInText, networkErrorText, failedToLoadText) }
    }

    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(stringResource(R.string.profile_settings)) },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = Color.White)
                }
            },
            actions = {
                Box {
                    IconButton(onClick = { showMenu.value = true }, content = ProfileScreenSingletons.menuIcon)
                    // Placed in the same Box as the icon button so the menu opens anchored to it;
                    // tapping outside closes it through onDismissRequest.
                    DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.logout)) },
                            onClick = {
                                showMenu.value = false
                                showLogoutDialog.value = true
                            }
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1B5E20), titleContentColor = Color.White)
        )
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            profile.value?.let {
                Text(it.fullName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(it.email)
            }
            if (errorMessage.value.isNotEmpty()) Text(errorMessage.value, color = Color.Red)
        }
    }

    // Drawn after the Column so it appears over the screen. Confirm closes the dialog, logs out
    // and only then sets loggedOut, so the effect restarted by that change queries the repository
    // after logout has run.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = { Text(stringResource(R.string.logout)) },
            text = { Text(stringResource(R.string.are_you_sure_logout)) },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog.value = false
                    repository.logout(context)
                    loggedOut.value = true
                }) { Text(stringResource(R.string.yes)) }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog.value = false }) { Text(stringResource(R.string.no)) }
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProfileScreenPreview() = ProfileScreenSingletons.previewContent()
