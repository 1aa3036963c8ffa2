package com.example.smartplantbox.ui.main.stats

// Device info data class for displaying
data class DeviceDisplayInfo(val name: String, val sn: String) {
    /**
     * Built on each read, for example name "Kitchen", sn "A1" gives "Kitchen (A1)".
     */
    val displayText: String
        get() = "$name ($sn)"
}
