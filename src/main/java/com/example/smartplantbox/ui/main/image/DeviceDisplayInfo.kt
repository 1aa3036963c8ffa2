package com.example.smartplantbox.ui.main.image

/**
 * UI-specific model for displaying device information
 */
data class DeviceDisplayInfo(
    val name: String,
    val sn: String
) {
    /**
     * Get display text for UI
     */
    val displayText: String
        get() = "$name ($sn)"
}
