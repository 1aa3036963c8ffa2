package com.example.smartplantbox.ui.main.potsettings

/**
 * Units and ranges of the readings are not fixed here; waterTank is free text, so callers must
 * parse it themselves.
 */
data class DeviceData(
    val airTemperature: Int,
    val airHumidity: Int,
    val lightLevel: Int,
    val lightThreshold: Double,
    val isLampOn: Boolean,            // включена ли подсветка
    val soilHumidity: Double,        // уровень влажности почвы
    val soilThreshold: Double,
    val waterTank: String,
    val isWateringOn: Boolean     // включена ли подача воды
)
