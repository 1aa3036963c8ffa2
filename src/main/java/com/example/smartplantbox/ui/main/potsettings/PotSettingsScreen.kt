/*
 * Shows one pot's latest readings and lets the user edit and save its light and soil thresholds.
 * One LaunchedEffect keyed on potId loads the readings through AuthRepositoryImpl and seeds the
 * two text fields from the thresholds it returns. The readings and the form appear only after that
 * load succeeds. Save parses both fields as doubles and sends them only when both parse. Every
 * outcome, a failed load included, is reported through the single message line under the form.
 */
package com.example.smartplantbox.ui.main.potsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.smartplantbox.R
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.data.repository.failureText
import kotlinx.coroutines.launch

/**
 * Shows the pot's current readings from the server and saves its light and soil-humidity
 * thresholds; the top bar's settings icon calls onSettingsClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PotSettingsScreen(onBackClick: () -> Unit, onSettingsClick: () -> Unit, plantName: String, potId: String) {
    val context = LocalContext.current
    val repository = remember { AuthRepositoryImpl() }
    val scope = rememberCoroutineScope()
    // Stays null until the load succeeds; the readings block is hidden while null, so a failed
    // load shows only the serial and the message.
    val deviceData = remember { mutableStateOf<DeviceData?>(null) }
    // The fields hold raw text so partial input such as "3." can be typed; it is parsed only on
    // Save.
    val lightThreshold = remember { mutableStateOf("") }
    val soilThreshold = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val userNotLoggedInText = stringResource(R.string.user_not_logged_in)
    val networkErrorText = stringResource(R.string.network_error)
    val failedToLoadText = stringResource(R.string.failed_to_load_device_data)
    val savedText = stringResource(R.string.data_has_been_successfully_saved)
    val failedToSaveText = stringResource(R.string.failed_to_update_data)

    // Keyed on potId, so a new serial reruns the load, and each success overwrites whatever was
    // typed in the fields.
    LaunchedEffect(potId) {
        repository.getDeviceData(context, potId)
            .onSuccess {
                deviceData.value = it
                // e.g. a threshold of 30.0 becomes the text "30.0".
                lightThreshold.value = it.lightThreshold.toString()
                soilThreshold.value = it.soilThreshold.toString()
            }
            .onFailure { message.value = it.failureText(userNotLoggedInText, networkErrorText, failedToLoadText) }
    }

    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(plantName) },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = Color.White)
                }
            },
            actions = {
                IconButton(onClick = onSettingsClick) {
                    Icon(Icons.Default.Settings, stringResource(R.string.pot_settings), tint = Color.White)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1B5E20), titleContentColor = Color.White)
        )
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The serial comes from the route, so it shows even before or without loaded data.
            Text(stringResource(R.string.sn, potId))
            deviceData.value?.let { data ->
                Reading(stringResource(R.string.air_temperature), "${data.airTemperature} °C")
                Reading(stringResource(R.string.air_humidity), "${data.airHumidity} %")
                Reading(stringResource(R.string.light), "${data.lightLevel} %")
                Reading(stringResource(R.string.lamp_status_label), stringResource(if (data.isLampOn) R.string.lamp_on else R.string.lamp_off))
                Reading(stringResource(R.string.soil_moisture), "${data.soilHumidity} %")
                Reading(stringResource(R.string.water_tank), data.waterTank)
                Reading(stringResource(R.string.watering), stringResource(if (data.isWateringOn) R.string.watering_on else R.string.watering_off))
                OutlinedTextField(
                    value = lightThreshold.value,
                    onValueChange = { lightThreshold.value = it },
                    label = { Text(stringResource(R.string.set_light_threshold)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = soilThreshold.value,
                    onValueChange = { soilThreshold.value = it },
                    label = { Text(stringResource(R.string.set_soil_moisture)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                Button(
                    onClick = {
                        val light = lightThreshold.value.toDoubleOrNull()
                        val soil = soilThreshold.value.toDoubleOrNull()
                        if (light == null || soil == null) {
                            message.value = failedToSaveText
                        } else scope.launch {
                            // Only success and failure are told apart here, so any failure,
                            // not-logged-in or network included, shows the same text.
                            message.value = if (repository.setThresholds(context, potId, light, soil).isSuccess) savedText else failedToSaveText
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
                ) {
                    Text(stringResource(R.string.save), color = Color.White)
                }
            }
            // One line for load errors and save results; each new outcome replaces the last, and a
            // successful load does not clear it.
            if (message.value.isNotEmpty()) Text(message.value)
        }
    }
}

@Composable
private fun Reading(label: String, value: String) {
    // Label on the left and value on the right of one full-width row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Text(value)
    }
}

@Preview(showBackground = true)
@Composable
private fun PotSettingsScreenPreview() = PotSettingsScreenSingletons.previewContent()
