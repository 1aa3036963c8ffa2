/*
 * Lists the signed-in user's pots. One LaunchedEffect asks AuthRepositoryImpl for the devices when
 * the screen enters composition, and the result lands in two remembered states that the body
 * branches on. A null list means the load is still running, and a non-empty error string wins over
 * any list. Taps hand the chosen DeviceDisplayInfo back to the caller through onDeviceClick.
 */
package com.example.smartplantbox.ui.main.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.smartplantbox.R
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.data.repository.failureText
import com.example.smartplantbox.ui.main.image.DeviceDisplayInfo

/**
 * The signed-in user's pots by name and serial number; a tap opens the pot's settings.
 */
@Composable
fun HomeScreen(onDeviceClick: (DeviceDisplayInfo) -> Unit) {
    val context = LocalContext.current
    // Remembered so that recompositions reuse one repository instead of building a new one each
    // time.
    val repository = remember { AuthRepositoryImpl() }
    // null marks a load not yet finished, kept apart from an empty list, which means the account
    // has no pots.
    val devices = remember { mutableStateOf<List<DeviceDisplayInfo>?>(null) }
    val errorMessage = remember { mutableStateOf("") }
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val userNotLoggedInText = stringResource(R.string.user_not_logged_in)
    val networkErrorText = stringResource(R.string.network_error)
    val failedToLoadDevicesText = stringResource(R.string.failed_to_load_devices)

    // Keyed on Unit, so the fetch runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        repository.getDevices(context)
            .onSuccess { devices.value = it }
            .onFailure { errorMessage.value = it.failureText(userNotLoggedInText, networkErrorText, failedToLoadDevicesText) }
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.home_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        val list = devices.value
        // The order matters: on failure devices stays null, so the error check must come before
        // the null check or the spinner would show forever.
        when {
            errorMessage.value.isNotEmpty() -> Text(errorMessage.value, color = Color.Red)
            list == null -> CircularProgressIndicator(color = Color(0xFF4CAF50))
            list.isEmpty() -> Text(stringResource(R.string.no_device))
            else -> {
                Text(stringResource(R.string.you_have_devices, list.size))
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by serial number, and LazyColumn keys must be unique, so the
                    // list relies on each sn appearing only once.
                    items(list, key = { it.sn }) { device ->
                        Card(Modifier.fillMaxWidth().clickable { onDeviceClick(device) }) {
                            Column(Modifier.padding(16.dp)) {
                                Text(device.name, fontWeight = FontWeight.Bold)
                                Text(stringResource(R.string.sn, device.sn))
                            }
                        }
                    }
                }
            }
        }
    }
}
