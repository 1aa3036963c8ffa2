package com.example.smartplantbox.domain.model

/**
 * One record of a pot's history, as the server keeps it; timestamp is in epoch milliseconds.
 */
data class PlantHistoryData(
    val timestamp: Long,
    val airTemperature: Double,
    val airHumidity: Double,
    val lightLevel: Double,
    val soilHumidity: Double,
    val isLampOn: Boolean,
    val hasWater: Boolean,        // есть ли вода в баке
    val isWateringOn: Boolean
)
