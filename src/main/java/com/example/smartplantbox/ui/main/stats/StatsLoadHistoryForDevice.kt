/*
 * Suspends while a history load runs for the given device. It passes the screen's state holders
 * and localized messages unchanged to loadHistory and adds only the device's sn as the last
 * argument. It returns nothing, so whatever the load produces can reach the caller only through
 * the shared MutableState and MutableIntState holders.
 */
package com.example.smartplantbox.ui.main.stats

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.domain.model.PlantHistoryData

// Loads the history of the device the user just picked.
suspend fun statsLoadHistoryForDevice(
    device: DeviceDisplayInfo,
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
    visibleEndIndex: MutableIntState
) {
    // Arguments go by position, so their order must match loadHistory's parameters. Many of them
    // are Strings or MutableStates of the same type, so a swapped pair would still compile.
    // Nothing here writes a selected serial, so keeping the selection in step with the device is
    // left to the caller.
    loadHistory(
        context,
        userNotLoggedInText,
        repository,
        noDataForPeriodText,
        failedToLoadText,
        networkErrorText,
        isLoading,
        errorMessage,
        historyData,
        selectedFilter,
        dayText,
        weekText,
        monthText,
        customText,
        customStartDate,
        customEndDate,
        filteredData,
        itemsPerPage,
        visibleStartIndex,
        visibleEndIndex,
        device.sn
    )
}
