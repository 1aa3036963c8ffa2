/*
 * Builds the photo gallery: it loads the account's pots, keeps one selected, and shows that pot's
 * photos in a two-column grid with its auto-capture interval. All state lives in holders
 * remembered inside ImageScreen and is passed by reference into the top-level loaders, which write
 * loading flags, error text, photo lists and interval values back into them. loadDevicesAndPhotos
 * fetches the devices, fixes the selection and then calls loadPhotoData, which fetches the photos
 * and then the interval for the selected serial; picking a pot in the menu calls loadPhotoData
 * directly. openPhoto sets the three states that open the full-size dialog, whose time is
 * reformatted by formatDateTime.
 */
package com.example.smartplantbox.ui.main.image

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.example.smartplantbox.R
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.data.repository.NotLoggedInException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

// Auto-capture intervals the user can pick, in hours.
private val intervalOptions = listOf(1, 2, 3, 6, 12, 24)

// デバイス一覧と選択中デバイスの写真を読み込む
suspend fun loadDevicesAndPhotos(
    context: Context,
    repository: AuthRepositoryImpl,
    noDataFoundText: String,
    userNotLoggedInText: String,
    failedToLoadDevicesText: String,
    isLoadingDevices: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    photoTimes: MutableState<List<String>>,
    photoItems: MutableState<List<PhotoItem>>,
    availableDevices: MutableState<List<DeviceDisplayInfo>>,
    selectedDeviceSn: MutableState<String>,
    noPhotosForKeyText: String,
    failedToLoadDataText: String,
    isLoading: MutableState<Boolean>,
    currentInterval: MutableIntState,
    selectedInterval: MutableIntState,
    isLoadingPhotos: MutableState<Boolean>
) {
    isLoadingDevices.value = true
    // Clears any earlier error first so a message from a previous load does not hide this run's
    // result.
    errorMessage.value = ""
    // On failure the error is set and the list is treated as empty, so the empty branch below runs
    // and returns; not-logged-in gets its own text, and every other failure, network included,
    // gets the generic devices text.
    val devices = repository.getDevices(context).getOrElse {
        errorMessage.value = if (it is NotLoggedInException) userNotLoggedInText else failedToLoadDevicesText
        emptyList()
    }
    availableDevices.value = devices
    isLoadingDevices.value = false
    // Both photo lists are cleared so photos of an earlier pot are not left showing.
    if (devices.isEmpty()) {
        photoItems.value = emptyList()
        photoTimes.value = emptyList()
        // The no-data text is used only when no failure text was set, so a load error is never
        // overwritten.
        if (errorMessage.value.isEmpty()) errorMessage.value = noDataFoundText
        return
    }
    // Keeps the selection when the pot is still there, else the first pot.
    if (devices.none { it.sn == selectedDeviceSn.value }) selectedDeviceSn.value = devices.first().sn
    // Reached only with a non-empty device list and a selection that names one of its pots, e.g.
    // pots A and B with a stale selection C load A's photos.
    loadPhotoData(
        context,
        repository,
        noPhotosForKeyText,
        failedToLoadDataText,
        selectedDeviceSn,
        isLoading,
        photoTimes,
        photoItems,
        errorMessage,
        userNotLoggedInText,
        currentInterval,
        selectedInterval,
        isLoadingPhotos
    )
}

// 選択中デバイスの写真と撮影間隔を読み込む
suspend fun loadPhotoData(
    context: Context,
    repository: AuthRepositoryImpl,
    noPhotosForKeyText: String,
    failedToLoadDataText: String,
    selectedDeviceSn: MutableState<String>,
    isLoading: MutableState<Boolean>,
    photoTimes: MutableState<List<String>>,
    photoItems: MutableState<List<PhotoItem>>,
    errorMessage: MutableState<String>,
    userNotLoggedInText: String,
    currentInterval: MutableIntState,
    selectedInterval: MutableIntState,
    isLoadingPhotos: MutableState<Boolean>
) {
    // The serial is read once, so both requests below target the same pot even if the selection
    // changes while they run.
    val sn = selectedDeviceSn.value
    // isLoading spans the whole run, interval fetch included, and disables Apply; isLoadingPhotos
    // spans only the photo fetch and drives the spinner.
    isLoading.value = true
    isLoadingPhotos.value = true
    errorMessage.value = ""
    val photos = repository.getPhotos(context, sn).getOrElse {
        // As with devices, not-logged-in is told apart and any other failure gets the generic
        // text, with an empty photo list.
        errorMessage.value = if (it is NotLoggedInException) userNotLoggedInText else failedToLoadDataText
        emptyList()
    }
    photoItems.value = photos
    // photoTimes is derived from the same list, so it always has one time per photo item.
    photoTimes.value = photos.map { it.time }
    // The no-photos text appears only when no failure text was set.
    if (photos.isEmpty() && errorMessage.value.isEmpty()) errorMessage.value = noPhotosForKeyText
    // Cleared before the interval request so the grid shows without waiting for it.
    isLoadingPhotos.value = false
    // A failed interval fetch is ignored: both interval states keep their previous values, e.g.
    // those of the pot shown before; on success, an unapplied pick in selectedInterval is replaced
    // by the server's value.
    repository.getPhotoInterval(context, sn).onSuccess {
        currentInterval.intValue = it
        selectedInterval.intValue = it
    }
    isLoading.value = false
}

// サーバーの時刻 "yyyy-MM-dd HH:mm:ss" を表示用に整形する。読めない値はそのまま返す
fun formatDateTime(time: String): String = try {
    // Strict parsing with a fixed locale rejects out-of-range fields such as month 13 instead of
    // rolling them over; parse throws ParseException rather than returning null, and the catch
    // returns that text unchanged.
    val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { isLenient = false }.parse(time)
    // Reorders the parts to day.month.year hour:minute and drops the seconds.
    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(parsed!!)
} catch (e: ParseException) {
    time
}

// 写真を大きく表示するダイアログを開く
fun openPhoto(
    selectedPhotoUrl: MutableState<String>,
    selectedPhotoTime: MutableState<String>,
    showPhotoDialog: MutableState<Boolean>,
    url: String,
    time: String
) {
    // Stores what the dialog shows and then opens it; ImageScreen shows the dialog while
    // showPhotoDialog is true.
    selectedPhotoUrl.value = url
    selectedPhotoTime.value = time
    showPhotoDialog.value = true
}

// URL から読み込んだ実際の写真と撮影時刻のカード
@Composable
fun PhotoCardWithRealImage(imageUrl: String, formattedTime: String, onClick: () -> Unit) {
    // The whole card is the click target; the image is cropped to a square so grid cells line up,
    // and formattedTime is shown exactly as given.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        AsyncImage(
            model = imageUrl,
            contentDescription = stringResource(R.string.photo),
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f)
        )
        Text(formattedTime, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(8.dp))
    }
}

/**
 * The selected pot's photos in a grid, the pot picker, the auto-capture interval and the guide.
 */
@Composable
fun ImageScreen() {
    val context = LocalContext.current
    val repository = remember { AuthRepositoryImpl() }
    val scope = rememberCoroutineScope()
    val noDataFoundText = stringResource(R.string.no_data_found)
    val userNotLoggedInText = stringResource(R.string.user_not_logged_in)
    val failedToLoadDevicesText = stringResource(R.string.failed_to_load_devices)
    val noPhotosForKeyText = stringResource(R.string.no_photos_for_key)
    val failedToLoadDataText = stringResource(R.string.failed_to_load_data)
    val failedToSetIntervalText = stringResource(R.string.failed_to_set_interval)
    // Starts true so the first frame shows the spinner rather than an empty grid or the no-data
    // text before any load has begun.
    val isLoadingDevices = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(false) }
    val isLoadingPhotos = remember { mutableStateOf(false) }
    val isUpdating = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val photoTimes = remember { mutableStateOf<List<String>>(emptyList()) }
    val photoItems = remember { mutableStateOf<List<PhotoItem>>(emptyList()) }
    val availableDevices = remember { mutableStateOf<List<DeviceDisplayInfo>>(emptyList()) }
    // Stays empty until a load picks a pot; the refresh button is disabled while it is empty.
    val selectedDeviceSn = remember { mutableStateOf("") }
    // currentInterval is the server's value, shown as the active interval; selectedInterval is the
    // menu's pick, sent only by Apply; both are 0 until a load fills them.
    val currentInterval = remember { mutableIntStateOf(0) }
    val selectedInterval = remember { mutableIntStateOf(0) }
    val intervalMessage = remember { mutableStateOf("") }
    val selectedPhotoUrl = remember { mutableStateOf("") }
    val selectedPhotoTime = remember { mutableStateOf("") }
    val showPhotoDialog = remember { mutableStateOf(false) }
    val showGuide = remember { mutableStateOf(false) }
    val showDeviceMenu = remember { mutableStateOf(false) }
    val showIntervalMenu = remember { mutableStateOf(false) }
    // Resolved during composition because stringResource cannot run inside the Apply coroutine; it
    // is re-read on every recomposition, so it follows the current pick.
    val intervalSetText = stringResource(R.string.interval_set_to, selectedInterval.intValue)

    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition; every state holder is handed over by
        // reference so the load can fill it.
        initialLoad(
            context, repository, noDataFoundText, userNotLoggedInText, failedToLoadDevicesText, isLoadingDevices,
            errorMessage, photoTimes, photoItems, availableDevices, selectedDeviceSn, noPhotosForKeyText,
            failedToLoadDataText, isLoading, currentInterval, selectedInterval, isLoadingPhotos
        )
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.plant_gallery),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = { showGuide.value = true }) {
                Icon(Icons.Default.Info, stringResource(R.string.guide))
            }
            // Enabled only when isUpdating is false and a pot is selected, so a refresh never goes
            // out without a serial.
            IconButton(
                enabled = !isUpdating.value && selectedDeviceSn.value.isNotEmpty(),
                onClick = {
                    scope.launch {
                        refreshPhotos(
                            isUpdating, context, repository, noPhotosForKeyText, failedToLoadDataText, selectedDeviceSn,
                            isLoading, photoTimes, photoItems, errorMessage, userNotLoggedInText, currentInterval,
                            selectedInterval, isLoadingPhotos
                        )
                    }
                }
            ) {
                Icon(Icons.Default.Refresh, stringResource(R.string.refresh))
            }
        }
        // The pot picker, the interval row and the interval message appear only once at least one
        // pot has loaded.
        if (availableDevices.value.isNotEmpty()) {
            Box {
                OutlinedButton(onClick = { showDeviceMenu.value = true }, enabled = !isLoadingDevices.value) {
                    // Labelled with the selected pot's displayText, or left empty when the
                    // selection matches no listed pot.
                    Text(availableDevices.value.firstOrNull { it.sn == selectedDeviceSn.value }?.displayText.orEmpty())
                }
                DropdownMenu(expanded = showDeviceMenu.value, onDismissRequest = { showDeviceMenu.value = false }) {
                    availableDevices.value.forEach { device ->
                        DropdownMenuItem(text = { Text(device.displayText) }, onClick = {
                            showDeviceMenu.value = false
                            selectedDeviceSn.value = device.sn
                            intervalMessage.value = ""
                            scope.launch {
                                // intervalMessage was cleared above so the last Apply result is
                                // not shown against another pot; loadPhotoData reads the newly set
                                // serial.
                                loadPhotoData(
                                    context, repository, noPhotosForKeyText, failedToLoadDataText, selectedDeviceSn,
                                    isLoading, photoTimes, photoItems, errorMessage, userNotLoggedInText,
                                    currentInterval, selectedInterval, isLoadingPhotos
                                )
                            }
                        })
                    }
                }
            }
            // Shows the server's interval, which changes only when Apply succeeds or a load
            // returns a value.
            Text("${stringResource(R.string.auto_capture_interval)}: ${stringResource(R.string.every_hours, currentInterval.intValue)}")
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box {
                    OutlinedButton(onClick = { showIntervalMenu.value = true }) {
                        Text(stringResource(R.string.every_hours, selectedInterval.intValue))
                    }
                    DropdownMenu(expanded = showIntervalMenu.value, onDismissRequest = { showIntervalMenu.value = false }) {
                        // Picking an option only changes selectedInterval; nothing is sent until
                        // Apply.
                        intervalOptions.forEach { hours ->
                            DropdownMenuItem(text = { Text(stringResource(R.string.every_hours, hours)) }, onClick = {
                                showIntervalMenu.value = false
                                selectedInterval.intValue = hours
                            })
                        }
                    }
                }
                // Disabled while a photo load runs, because that load ends by overwriting both
                // interval states.
                Button(
                    enabled = !isLoading.value,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50)),
                    onClick = {
                        scope.launch {
                            // The pick is read once so the value sent and the value stored on
                            // success are the same even if the menu changes meanwhile.
                            val hours = selectedInterval.intValue
                            repository.setPhotoInterval(context, selectedDeviceSn.value, hours)
                                .onSuccess {
                                    // currentInterval follows the pick only after the server
                                    // accepts it; on failure it keeps showing the old value.
                                    currentInterval.intValue = hours
                                    intervalMessage.value = intervalSetText
                                }
                                .onFailure { intervalMessage.value = failedToSetIntervalText }
                        }
                    }
                ) {
                    Text(stringResource(R.string.apply), color = Color.White)
                }
            }
            if (intervalMessage.value.isNotEmpty()) Text(intervalMessage.value)
        }
        when {
            // The spinner takes priority over error and grid while devices or photos load, and an
            // error replaces the grid entirely.
            isLoadingDevices.value || isLoadingPhotos.value -> ImageScreenSingletons.loadingIndicator(this)
            errorMessage.value.isNotEmpty() -> Text(errorMessage.value, color = Color.Red)
            else -> {
                // Read once so the count and every cell's index refer to one list even if a load
                // replaces it later.
                val photos = photoItems.value
                // Counted from photoTimes, which loadPhotoData sets together with photoItems, so
                // it matches the grid's size.
                Text("${stringResource(R.string.photos)}: ${photoTimes.value.size}")
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(
                        count = photos.size,
                        key = LazyItemKey({ it.url }, photos),
                        span = LazyItemSpan({ _, _ -> GridItemSpan(1) }, photos),
                        contentType = LazyItemContentType(NullContentType(), photos)
                    ) { index ->
                        PhotoGridItem(index, photos, selectedPhotoUrl, selectedPhotoTime, showPhotoDialog)
                    }
                }
            }
        }
    }

    // Shows whatever openPhoto stored; dismissing only lowers the flag and leaves URL and time for
    // the next open to overwrite.
    if (showPhotoDialog.value) {
        Dialog(onDismissRequest = { showPhotoDialog.value = false }) {
            Card {
                Row(
                    Modifier.fillMaxWidth().background(Color(0xFF1B5E20)).padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Goes through formatDateTime, so a time it cannot parse appears raw.
                    Text(formatDateTime(selectedPhotoTime.value), color = Color.White)
                    Spacer(Modifier.weight(1f))
                    IconButton(onClick = { showPhotoDialog.value = false }, content = ImageScreenSingletons.closeIcon)
                }
                // Fit instead of the grid's Crop, so the whole photo shows inside the square.
                AsyncImage(
                    model = selectedPhotoUrl.value,
                    contentDescription = stringResource(R.string.photo),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f)
                )
            }
        }
    }

    if (showGuide.value) {
        // Opened by the Info button and closed either by dismissal or by the confirm button.
        AlertDialog(
            onDismissRequest = { showGuide.value = false },
            title = { Text(stringResource(R.string.photo_guide_title)) },
            text = { Text(stringResource(R.string.photo_guide_content)) },
            confirmButton = {
                Button(
                    onClick = { showGuide.value = false },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50)),
                    content = ImageScreenSingletons.gotItLabel
                )
            }
        )
    }
}
