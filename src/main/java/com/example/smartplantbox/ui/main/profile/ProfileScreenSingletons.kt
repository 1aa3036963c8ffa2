/*
 * Holds two reusable composable lambdas: one renders ProfileScreen with an empty back handler, the
 * other draws a white overflow-menu icon.
 */
package com.example.smartplantbox.ui.main.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ProfileScreenSingletons {
    internal val previewContent: @Composable () -> Unit = {
        ProfileScreen(onBackClick = {})
    }

    /**
     * Kept as a val in an object, so every caller receives this same lambda instance.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Menu", tint = Color.White)
    }
}
