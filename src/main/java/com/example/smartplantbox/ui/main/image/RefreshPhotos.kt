/*
 * Wraps loadPhotoData with an isUpdating flag: sets it true, suspends until the load returns, then
 * sets it false. All other arguments are forwarded in their given order. Unlike initialLoad, it
 * passes no device-list state, so only photo data is reloaded for the current selectedDeviceSn.
 */
package com.example.smartplantbox.ui.main.image

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.smartplantbox.data.repository.AuthRepositoryImpl

// 写真データの更新
suspend fun refreshPhotos(
    isUpdating: MutableState<Boolean>,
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
    // Set before the suspending call, so observers see the flag for the whole load.
    isUpdating.value = true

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

    // Reached only when loadPhotoData returns normally. An exception or cancellation skips it.
    isUpdating.value = false
}
