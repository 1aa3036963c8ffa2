/*
 * Holds one composable lambda that renders PotSettingsScreen with no-op callbacks and a fixed
 * plant name and pot id.
 */
package com.example.smartplantbox.ui.main.potsettings

import androidx.compose.runtime.Composable

internal object PotSettingsScreenSingletons {
    internal val previewContent: @Composable () -> Unit = {
        PotSettingsScreen(onBackClick = {}, onSettingsClick = {}, plantName = "Onion", potId = "8zL2Xq1111")
    }
}
