package com.example.smartplantbox.ui.main.stats

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.example.smartplantbox.R

object ComposableSingletonsStatsScreenKt {
    // Button content: white "got it" label
    internal val `lambda$-67446479`: @Composable (RowScope.() -> Unit) =
        @Composable {
            // The label is white whatever the theme, and the text follows the current locale.
            Text(stringResource(R.string.got_it), color = Color.White)
        }
    /**
     * Holds StatsScreen as a reusable composable value, so callers can pass the screen without
     * building a new lambda.
     */
    internal val `lambda$2039397997`: @Composable (() -> Unit) =
        @Composable {
            StatsScreen()
        }
}
