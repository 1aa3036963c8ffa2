/*
 * Loads a user's plant-box devices and a device's history, filters the records to a chosen period,
 * and shows one metric as a pannable line chart plus a list of records. The screen keeps all state
 * in remembered holders and passes them into top-level suspend functions. refreshDevicesAndHistory
 * loads the device list, fixes the selection and calls loadHistory. loadHistory fetches, filters,
 * sorts and resets the visible window of itemsPerPage records. onPan shifts that window by whole
 * records while keeping its length.
 */
package com.example.smartplantbox.ui.main.stats

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.smartplantbox.R
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.data.repository.failureText
import com.example.smartplantbox.domain.model.PlantHistoryData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.launch

/**
 * One day in milliseconds, 86,400,000. The final 1000L factor makes the product a Long.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

// How far a drag must go to move the chart by one record, in pixels.
private const val PAN_PIXELS_PER_RECORD = 40f

// Loads a device's history and keeps the records of the selected period, oldest first.
suspend fun loadHistory(
    context: Context,
    userNotLoggedInText: String,
    repository: AuthRepositoryImpl,
    noDataForPeriodText: String,
    failedToLoadText: String,
    networkErrorText: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    historyData: MutableState<List<PlantHistoryData>>,
    selectedFilter: MutableState<String>,
    dayText: String,
    weekText: String,
    monthText: String,
    customText: String,
    customStartDate: MutableState<Long>,
    customEndDate: MutableState<Long>,
    filteredData: MutableState<List<PlantHistoryData>>,
    itemsPerPage: Int,
    visibleStartIndex: MutableIntState,
    visibleEndIndex: MutableIntState,
    deviceSn: String
) {
    // Raises the loading flag and clears any earlier error before the fetch, so a stale message
    // cannot survive a successful load.
    isLoading.value = true
    errorMessage.value = ""
    // On failure the error text is set and the history becomes empty. The steps below still run
    // and reset the filtered list and window, so the previous device's records are not left
    // behind.
    historyData.value = repository.getHistory(context, deviceSn).getOrElse {
        errorMessage.value = it.failureText(userNotLoggedInText, networkErrorText, failedToLoadText)
        emptyList()
    }
    // Every preset period ends at the moment of loading, so records stamped later than now are
    // dropped by the filter.
    val now = System.currentTimeMillis()
    // A custom end date counts up to the end of its day.
    val (from, to) = when (selectedFilter.value) {
        dayText -> now - DAY_MILLIS to now
        // For Week, from is now − 604,800,000 ms. Month uses a fixed 30 days (2,592,000,000 ms),
        // not calendar months.
        weekText -> now - 7 * DAY_MILLIS to now
        monthText -> now - 30 * DAY_MILLIS to now
        // If customEndDate is a midnight instant, adding 86,400,000 − 1 gives the last millisecond
        // before the next midnight. The else branch keeps every record when selectedFilter matches
        // none of the four texts.
        customText -> customStartDate.value to customEndDate.value + DAY_MILLIS - 1
        else -> Long.MIN_VALUE to Long.MAX_VALUE
    }
    // The range is inclusive at both ends. The ascending sort makes index 0 the oldest record,
    // which the window indices and the chart's left-to-right order rely on.
    filteredData.value = historyData.value.filter { it.timestamp in from..to }.sortedBy { it.timestamp }
    // The period message is set only when no fetch error exists, so a network or login failure
    // text is not replaced by it.
    if (filteredData.value.isEmpty() && errorMessage.value.isEmpty()) errorMessage.value = noDataForPeriodText
    // The chart starts on the newest itemsPerPage records.
    visibleEndIndex.intValue = filteredData.value.size
    // Example: 9 records with itemsPerPage 7 give end 9 and start 2. With 3 records the start is
    // clamped to 0 and the window holds all 3; with none, both indices are 0.
    visibleStartIndex.intValue = maxOf(0, filteredData.value.size - itemsPerPage)
    isLoading.value = false
}

// Reloads the user's devices, keeps the selection if it still exists (else the first), then its history.
suspend fun refreshDevicesAndHistory(
    userNotLoggedInText: String,
    networkErrorText: String,
    noDataForPeriodText: String,
    failedToLoadDevicesText: String,
    failedToLoadText: String,
    availableDevices: MutableState<List<DeviceDisplayInfo>>,
    selectedDeviceSn: MutableState<String>,
    isLoadingDevices: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    historyData: MutableState<List<PlantHistoryData>>,
    repository: AuthRepositoryImpl,
    context: Context,
    selectedFilter: MutableState<String>,
    dayText: String,
    weekText: String,
    monthText: String,
    customText: String,
    customStartDate: MutableState<Long>,
    customEndDate: MutableState<Long>,
    filteredData: MutableState<List<PlantHistoryData>>,
    itemsPerPage: Int,
    visibleEndIndex: MutableIntState,
    visibleStartIndex: MutableIntState,
    noDataFoundText: String
) {
    // Only the device flag is raised here; loadHistory raises isLoading itself.
    isLoadingDevices.value = true
    errorMessage.value = ""
    // A failed device fetch sets the error and continues with an empty list, so the empty branch
    // below runs. Each device is reduced to its name and serial number.
    val devices = repository.getDevices(context).getOrElse {
        errorMessage.value = it.failureText(userNotLoggedInText, networkErrorText, failedToLoadDevicesText)
        emptyList()
    }.map { DeviceDisplayInfo(name = it.name, sn = it.sn) }
    availableDevices.value = devices
    isLoadingDevices.value = false
    // With no devices, both lists are emptied and an error text is always left set, so the
    // screen's chart branch, which reads the window indices, is not reached. isLoading and the
    // indices are left untouched here.
    if (devices.isEmpty()) {
        historyData.value = emptyList()
        filteredData.value = emptyList()
        if (errorMessage.value.isEmpty()) errorMessage.value = noDataFoundText
        return
    }
    // The selection starts as an empty string, so the first refresh picks the first device. A
    // serial that has vanished from the list is replaced the same way.
    if (devices.none { it.sn == selectedDeviceSn.value }) selectedDeviceSn.value = devices.first().sn
    // Passes the selection as read after the line above, so the loaded history belongs to a device
    // in the current list.
    loadHistory(
        context, userNotLoggedInText, repository, noDataForPeriodText, failedToLoadText, networkErrorText,
        isLoading, errorMessage, historyData, selectedFilter, dayText, weekText, monthText, customText,
        customStartDate, customEndDate, filteredData, itemsPerPage, visibleStartIndex, visibleEndIndex,
        selectedDeviceSn.value
    )
}

/**
 * Moves the visible window by whole records: a drag to the right shows older records, at least one
 * record a move, and the window never passes either end of data.
 */
fun onPan(
    data: MutableState<List<PlantHistoryData>>,
    endIdxState: MutableIntState,
    startIdxState: MutableIntState,
    delta: Float
) {
    // A zero delta leaves the state alone. Any other delta moves at least one record because of
    // the maxOf(1, ...) below.
    if (delta == 0f) return
    // The window length is kept, so panning never changes how many records the chart draws.
    val window = endIdxState.intValue - startIdxState.intValue
    // Example: delta +100 px gives sign 1 and 100 / 40 = 2, so records = −2 and the window moves
    // toward older records. Delta +10 px still gives −1, and delta −100 px gives +2, toward newer
    // records.
    val records = -delta.sign.toInt() * maxOf(1, (abs(delta) / PAN_PIXELS_PER_RECORD).toInt())
    // With 9 records and a window of 7, the start is clamped to 0..2. The inner maxOf keeps the
    // upper bound at least 0, since coerceIn throws when its minimum exceeds its maximum.
    val start = (startIdxState.intValue + records).coerceIn(0, maxOf(0, data.value.size - window))
    startIdxState.intValue = start
    // End is rebuilt from the clamped start rather than shifted separately, so both indices always
    // stay one window apart.
    endIdxState.intValue = start + window
}

// One history record: its time, readings and lamp, water and watering states.
@Composable
fun RecentRecordCard(
    item: PlantHistoryData,
    lampOnText: String,
    lampOffText: String,
    waterYesText: String,
    waterNoText: String,
    wateringOnText: String,
    wateringOffText: String
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A new SimpleDateFormat is built on each composition. Locale.US fixes the digit
            // style, while the day and hour come from the device's default time zone.
            Text(SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(Date(item.timestamp)), fontWeight = FontWeight.Bold)
            // Readings are inserted with their default toString, so a value such as 21.0 or 21.456
            // shows unrounded.
            Text("🌡 ${item.airTemperature} °C   💧 ${item.airHumidity} %   ☀ ${item.lightLevel} %   🌱 ${item.soilHumidity} %")
            // Each of the three states picks one of its two passed texts, joined with a middle dot
            // in the order lamp, water, watering.
            Text(
                listOf(
                    if (item.isLampOn) lampOnText else lampOffText,
                    if (item.hasWater) waterYesText else waterNoText,
                    if (item.isWateringOn) wateringOnText else wateringOffText
                ).joinToString(" · ")
            )
        }
    }
}

/**
 * The selected pot's history for a period: a line chart of one metric that a horizontal drag pans,
 * and the recent records, newest first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatsScreen() {
    val context = LocalContext.current
    val repository = remember { AuthRepositoryImpl() }
    val scope = rememberCoroutineScope()
    // All texts are resolved during composition, since stringResource cannot be called inside the
    // coroutines that use them. The period names also serve as the values loadHistory matches
    // selectedFilter against.
    val noDataFoundText = stringResource(R.string.no_data_found)
    val networkErrorText = stringResource(R.string.network_error)
    val userNotLoggedInText = stringResource(R.string.user_not_logged_in)
    val failedToLoadDevicesText = stringResource(R.string.failed_to_load_devices)
    val noDataForPeriodText = stringResource(R.string.no_data_for_period)
    val failedToLoadText = stringResource(R.string.failed_to_load_history)
    val dayText = stringResource(R.string.day)
    val weekText = stringResource(R.string.week)
    val monthText = stringResource(R.string.month)
    val customText = stringResource(R.string.custom)
    val lampOnText = stringResource(R.string.lamp_on)
    val lampOffText = stringResource(R.string.lamp_off)
    val waterYesText = stringResource(R.string.water_yes)
    val waterNoText = stringResource(R.string.water_no)
    val wateringOnText = stringResource(R.string.watering_on)
    val wateringOffText = stringResource(R.string.watering_off)
    // Number of records the chart shows at once; loadHistory opens the window on the newest this
    // many.
    val itemsPerPage = 7
    // Starts true so the first composition shows the spinner rather than an empty chart before any
    // load has run.
    val isLoadingDevices = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val availableDevices = remember { mutableStateOf<List<DeviceDisplayInfo>>(emptyList()) }
    val selectedDeviceSn = remember { mutableStateOf("") }
    val historyData = remember { mutableStateOf<List<PlantHistoryData>>(emptyList()) }
    val filteredData = remember { mutableStateOf<List<PlantHistoryData>>(emptyList()) }
    // Holds the display text of the chosen period rather than an id, starting on Week.
    val selectedFilter = remember { mutableStateOf(weekText) }
    // These stay 0 until the date dialog is applied, and loadHistory reads them only when
    // selectedFilter equals customText.
    val customStartDate = remember { mutableLongStateOf(0L) }
    val customEndDate = remember { mutableLongStateOf(0L) }
    // Half-open window into filteredData, start inclusive and end exclusive, matching the subList
    // call below.
    val visibleStartIndex = remember { mutableIntStateOf(0) }
    val visibleEndIndex = remember { mutableIntStateOf(0) }
    // Index into metrics, starting at 0, the first entry (air temperature).
    val selectedMetric = remember { mutableIntStateOf(0) }
    val showDeviceMenu = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showPeriodInfo = remember { mutableStateOf(false) }
    // Remembered so the same handler object reaches pointerInput on every recomposition.
    val panHandler = remember { StatsPanHandler(filteredData, visibleEndIndex, visibleStartIndex) }
    // Rebuilt on each composition. The order fixes what each selectedMetric index means, and each
    // pair holds the display options and the function that reads that metric from a record.
    val metrics = listOf<Pair<MetricOption, (PlantHistoryData) -> Double>>(
        MetricOption(stringResource(R.string.air_temperature), "°C", Color(0xFFE53935), "🌡") to { it.airTemperature },
        MetricOption(stringResource(R.string.air_humidity), "%", Color(0xFF1E88E5), "💧") to { it.airHumidity },
        MetricOption(stringResource(R.string.light), "%", Color(0xFFF9A825), "☀") to { it.lightLevel },
        MetricOption(stringResource(R.string.soil_moisture), "%", Color(0xFF6D4C41), "🌱") to { it.soilHumidity }
    )

    // Used for the first load and by the refresh button; it hands every state holder and text to
    // statsRefreshAction.
    val refresh: suspend () -> Unit = {
        statsRefreshAction(
            noDataFoundText = noDataFoundText, networkErrorText = networkErrorText, isLoadingDevices = isLoadingDevices,
            errorMessage = errorMessage, context = context, userNotLoggedInText = userNotLoggedInText,
            repository = repository, failedToLoadDevicesText = failedToLoadDevicesText,
            availableDevices = availableDevices, selectedDeviceSn = selectedDeviceSn,
            noDataForPeriodText = noDataForPeriodText, failedToLoadText = failedToLoadText, isLoading = isLoading,
            historyData = historyData, selectedFilter = selectedFilter, dayText = dayText, weekText = weekText,
            monthText = monthText, customText = customText, customStartDate = customStartDate,
            customEndDate = customEndDate, filteredData = filteredData, itemsPerPage = itemsPerPage,
            visibleStartIndex = visibleStartIndex, visibleEndIndex = visibleEndIndex
        )
    }
    // Used after a period chip or the date range changes, passing the current selectedDeviceSn
    // holder.
    val reload: suspend () -> Unit = {
        statsLoadHistoryForSelectedDevice(
            selectedDeviceSn, context, userNotLoggedInText, repository, noDataForPeriodText, failedToLoadText,
            networkErrorText, isLoading, errorMessage, historyData, selectedFilter, dayText, weekText, monthText,
            customText, customStartDate, customEndDate, filteredData, itemsPerPage, visibleStartIndex, visibleEndIndex
        )
    }
    // Keyed on Unit, so it runs once when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) { refresh() }

    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.statistics),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { showPeriodInfo.value = true }) {
                    Icon(Icons.Default.Info, stringResource(R.string.period))
                }
                // Disabled while a history load runs. The coroutine belongs to the screen's
                // composition scope and is cancelled when the screen leaves composition.
                IconButton(onClick = { scope.launch { refresh() } }, enabled = !isLoading.value) {
                    Icon(Icons.Default.Refresh, stringResource(R.string.refresh))
                }
            }
        }
        // The device picker and period chips are added only once at least one device is loaded.
        if (availableDevices.value.isNotEmpty()) item {
            Box {
                OutlinedButton(onClick = { showDeviceMenu.value = true }) {
                    // Shows the selected device's text, or nothing when no device matches the
                    // stored serial.
                    Text(availableDevices.value.firstOrNull { it.sn == selectedDeviceSn.value }?.displayText.orEmpty())
                }
                DropdownMenu(expanded = showDeviceMenu.value, onDismissRequest = { showDeviceMenu.value = false }) {
                    // Picking a device closes the menu and stores its serial before the coroutine
                    // starts, so the button label changes at once.
                    availableDevices.value.forEach { device ->
                        DropdownMenuItem(text = { Text(device.displayText) }, onClick = {
                            showDeviceMenu.value = false
                            selectedDeviceSn.value = device.sn
                            scope.launch {
                                statsLoadHistoryForDevice(
                                    device, context, userNotLoggedInText, repository, noDataForPeriodText,
                                    failedToLoadText, networkErrorText, isLoading, errorMessage, historyData,
                                    selectedFilter, dayText, weekText, monthText, customText, customStartDate,
                                    customEndDate, filteredData, itemsPerPage, visibleStartIndex, visibleEndIndex
                                )
                            }
                        })
                    }
                }
            }
        }
        if (availableDevices.value.isNotEmpty()) item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The custom chip only opens the date dialog. selectedFilter becomes customText in
                // the dialog's confirm action, so cancelling keeps the previous period selected.
                listOf(dayText, weekText, monthText, customText).forEach { filter ->
                    FilterChip(
                        selected = selectedFilter.value == filter,
                        label = { Text(filter) },
                        onClick = {
                            if (filter == customText) {
                                showDatePicker.value = true
                            } else {
                                selectedFilter.value = filter
                                scope.launch { reload() }
                            }
                        }
                    )
                }
            }
        }
        // Metric chips appear only when the period has records; choosing one recomposes the chart
        // without reloading.
        if (filteredData.value.isNotEmpty()) item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                metrics.forEachIndexed { index, (metric, _) ->
                    FilterChip(
                        selected = selectedMetric.intValue == index,
                        label = { Text("${metric.icon} ${metric.name}") },
                        onClick = { selectedMetric.intValue = index }
                    )
                }
            }
        }
        item {
            when {
                // The order matters: loading takes precedence over an error, and an error over the
                // chart.
                isLoadingDevices.value || isLoading.value -> CircularProgressIndicator(color = Color(0xFF4CAF50))
                errorMessage.value.isNotEmpty() -> Text(errorMessage.value, color = Color.Red)
                else -> {
                    // This branch needs at least one visible record, because min and max throw on
                    // an empty list. After loadHistory, an empty filtered list always leaves an
                    // error text, so the branch above catches that case.
                    val (metric, value) = metrics[selectedMetric.intValue]
                    // Example: with 9 records and a window from 2 to 9, this takes records 3 to 9
                    // in oldest-first order.
                    val visible = filteredData.value.subList(visibleStartIndex.intValue, visibleEndIndex.intValue)
                    val values = visible.map(value)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The start is shifted to one-based for display: start 2 and end 9 of 9
                        // records give the numbers 3, 9 and 9.
                        Text(
                            stringResource(
                                R.string.showing_records,
                                visibleStartIndex.intValue + 1,
                                visibleEndIndex.intValue,
                                filteredData.value.size
                            )
                        )
                        Text("${metric.name}: ${values.min()}–${values.max()} ${metric.unit}", color = metric.color)
                        // pointerInput is keyed on Unit, so the gesture handler is installed once
                        // and not restarted when the data changes.
                        Canvas(Modifier.fillMaxWidth().height(180.dp).pointerInput(Unit, panHandler)) {
                            val low = values.min()
                            // A flat series would give a span of 0 and a division by zero, so 1.0
                            // is used and every point sits on the bottom edge. Example: values 20,
                            // 25 and 30 give low 20 and span 10, so 25 lands at half the height. y
                            // grows downward, so larger values are drawn higher.
                            val span = (values.max() - low).takeIf { it > 0 } ?: 1.0
                            // x spreads the points evenly from the left edge to the right edge,
                            // oldest on the left; a single point is centred.
                            val points = values.mapIndexed { i, v ->
                                Offset(
                                    x = if (values.size == 1) size.width / 2 else size.width * i / (values.size - 1),
                                    y = (size.height * (1 - (v - low) / span)).toFloat()
                                )
                            }
                            // Lines join neighbouring points first and the dots are drawn
                            // afterwards, so the dots sit on top.
                            points.zipWithNext { a, b -> drawLine(metric.color, a, b, strokeWidth = 4f) }
                            points.forEach { drawCircle(metric.color, radius = 6f, center = it) }
                        }
                    }
                }
            }
        }
        // asReversed gives a reversed view of the oldest-first list, so the newest record comes
        // first without re-sorting.
        if (filteredData.value.isNotEmpty() && errorMessage.value.isEmpty()) {
            item { Text(stringResource(R.string.recent_records), fontWeight = FontWeight.Bold) }
            StatsRecentRecordItem(
                filteredData.value.asReversed(), lampOnText, lampOffText, waterYesText, waterNoText,
                wateringOnText, wateringOffText
            )
        }
    }

    if (showDatePicker.value) {
        // Created inside the if, so the state is dropped when the dialog closes and each opening
        // starts with no range selected.
        val pickerState = rememberDateRangePickerState()
        // Apply is enabled only once an end date is chosen. Its action sets both dates and the
        // filter before launching reload, because loadHistory reads them when it runs; a missing
        // date becomes 0.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(
                    enabled = pickerState.selectedEndDateMillis != null,
                    onClick = {
                        showDatePicker.value = false
                        customStartDate.value = pickerState.selectedStartDateMillis ?: 0L
                        customEndDate.value = pickerState.selectedEndDateMillis ?: 0L
                        selectedFilter.value = customText
                        scope.launch { reload() }
                    }
                ) { Text(stringResource(R.string.apply)) }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { Text(stringResource(R.string.cancel)) }
            }
        ) {
            // weight(1f) gives the picker the remaining height of the dialog's content.
            DateRangePicker(state = pickerState, modifier = Modifier.weight(1f))
        }
    }

    if (showPeriodInfo.value) {
        AlertDialog(
            onDismissRequest = { showPeriodInfo.value = false },
            title = { Text(stringResource(R.string.period_info_title)) },
            text = { Text(stringResource(R.string.period_info_content)) },
            confirmButton = {
                Button(
                    onClick = { showPeriodInfo.value = false },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50)),
                    content = StatsScreenSingletons.gotItLabel
                )
            }
        )
    }
}
