/*
 * Runs the screen's first load by forwarding every argument to loadDevicesAndPhotos and suspending
 * until it returns. The MutableState and MutableIntState holders are passed as references, so any
 * values loadDevicesAndPhotos writes into them land in the caller's Compose state. Nothing is read
 * or changed here.
 */
package com.example.smartplantbox.ui.main.image

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.smartplantbox.data.repository.AuthRepositoryImpl

// 最初のデータ読み込み
suspend fun initialLoad(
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
    // Arguments are positional, so their order must match loadDevicesAndPhotos's parameter list
    // exactly. Swapping two String texts would still compile.
    loadDevicesAndPhotos(
        context,
        repository,
        noDataFoundText,
        userNotLoggedInText,
        failedToLoadDevicesText,
        isLoadingDevices,
        errorMessage,
        photoTimes,
        photoItems,
        availableDevices,
        selectedDeviceSn,
        noPhotosForKeyText,
        failedToLoadDataText,
        isLoading,
        currentInterval,
        selectedInterval,
        isLoadingPhotos
    )
}
