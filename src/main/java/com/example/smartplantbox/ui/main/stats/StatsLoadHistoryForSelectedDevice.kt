/*
 * Runs the same history load as statsLoadHistoryForDevice, forwarding every other argument
 * unchanged to loadHistory. It takes the serial from the shared selectedDeviceSn holder instead of
 * from a device object, so a refresh can repeat the last choice without the device list at hand.
 */
package com.example.smartplantbox.ui.main.stats

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.domain.model.PlantHistoryData

// Reloads the history of the currently selected device.
suspend fun statsLoadHistoryForSelectedDevice(
    selectedDeviceSn: MutableState<String>,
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
    // selectedDeviceSn.value is read once, when this call's arguments are evaluated. If the
    // selection changes while the load is suspended, this load is not redirected to the new
    // device. Arguments are positional, so their order must stay matched with loadHistory's
    // parameter list.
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
        selectedDeviceSn.value
    )
}
