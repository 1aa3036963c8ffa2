/*
 * Wraps refreshDevicesAndHistory as a suspend call and passes through every state holder and
 * localized message it receives without change. It carries two loading flags, isLoadingDevices for
 * the device list and isLoading for the history, next to a single errorMessage. Because it returns
 * nothing, the MutableState and MutableIntState holders shared with the UI are the only channel
 * for results.
 */
package com.example.smartplantbox.ui.main.stats

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.smartplantbox.data.repository.AuthRepositoryImpl
import com.example.smartplantbox.domain.model.PlantHistoryData

// Reloads the device list and then the history of the selected device.
suspend fun statsRefreshAction(
    noDataFoundText: String,
    networkErrorText: String,
    isLoadingDevices: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    context: Context,
    userNotLoggedInText: String,
    repository: AuthRepositoryImpl,
    failedToLoadDevicesText: String,
    availableDevices: MutableState<List<DeviceDisplayInfo>>,
    selectedDeviceSn: MutableState<String>,
    noDataForPeriodText: String,
    failedToLoadText: String,
    isLoading: MutableState<Boolean>,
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
    // Named arguments let this list follow a different order from the parameter list without
    // mixing up the many Strings and states of the same type. If a parameter of
    // refreshDevicesAndHistory is renamed, this call fails to compile instead of silently shifting
    // values into the wrong slots.
    refreshDevicesAndHistory(
        userNotLoggedInText = userNotLoggedInText,
        networkErrorText = networkErrorText,
        noDataForPeriodText = noDataForPeriodText,
        failedToLoadDevicesText = failedToLoadDevicesText,
        failedToLoadText = failedToLoadText,
        availableDevices = availableDevices,
        selectedDeviceSn = selectedDeviceSn,
        isLoadingDevices = isLoadingDevices,
        isLoading = isLoading,
        errorMessage = errorMessage,
        historyData = historyData,
        repository = repository,
        context = context,
        selectedFilter = selectedFilter,
        dayText = dayText,
        weekText = weekText,
        monthText = monthText,
        customText = customText,
        customStartDate = customStartDate,
        customEndDate = customEndDate,
        filteredData = filteredData,
        itemsPerPage = itemsPerPage,
        visibleEndIndex = visibleEndIndex,
        visibleStartIndex = visibleStartIndex,
        noDataFoundText = noDataFoundText
    )
}
