/*
 * Keeps two composable lambdas in object fields, created once and shared by every reader: a white
 * "got it" button label taken from string resources, and content that shows StatsScreen.
 */
package com.example.smartplantbox.ui.main.stats

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.example.smartplantbox.R

object StatsScreenSingletons {
    // Button content: white "got it" label
    internal val gotItLabel: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(stringResource(R.string.got_it), color = Color.White)
        }
    /**
     * Calls StatsScreen with no arguments, so it gets only its default parameters.
     */
    internal val screenContent: @Composable (() -> Unit) =
        @Composable {
            StatsScreen()
        }
}
