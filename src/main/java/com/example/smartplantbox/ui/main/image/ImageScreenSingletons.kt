/*
 * Holds the image screen's small Compose pieces as values of one object, so each lambda is built
 * once and the same instance is handed out on every use; they cover a loading spinner, a close
 * icon, a button label, and the screen itself.
 */
package com.example.smartplantbox.ui.main.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.smartplantbox.R

object ImageScreenSingletons {
  /**
   * The ColumnScope receiver lets this go straight into a column's content slot; the full-width
   * padded box centers the spinner.
   */
  internal val loadingIndicator: @Composable ColumnScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
      CircularProgressIndicator(color = Color(0xFF4CAF50))
    }
  }

  /**
   * The cancel string doubles as the icon's content description.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, stringResource(R.string.cancel), tint = Color.White)
  }

  /**
   * The RowScope receiver matches button-style content slots.
   */
  internal val gotItLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.got_it), color = Color.White)
  }

  /**
   * Calls ImageScreen with no arguments, so its defaults apply.
   */
  internal val screenContent: @Composable () -> Unit = {
    ImageScreen()
  }
}
