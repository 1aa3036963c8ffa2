/*
 * Draws the bottom navigation bar for four fixed destinations, highlights the one whose route
 * equals currentRoute and reports taps by route through onItemSelected. Each item's icon may be a
 * vector or a drawable id, so the icon slot branches on its runtime type.
 */
package com.example.smartplantbox.ui.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun BottomNavigationBar(
    currentRoute: String,
    onItemSelected: (String) -> Unit
) {
    // The order of this list sets the left-to-right order of the bar, so Stats appears before
    // Image.
    val items = listOf(
        BottomNavItem.Home,
        BottomNavItem.Stats,
        BottomNavItem.Image,
        BottomNavItem.Profile
    )

    NavigationBar(
        containerColor = Color(0xFF1B5E20)
    ) {
        items.forEach { item ->
            val itemTitle = stringResource(item.titleResId)
            // Selection is an exact string match, so a route with an argument appended, such as
            // "stats/1", leaves no item highlighted.
            val selected = currentRoute == item.route

            NavigationBarItem(
                selected = selected,
                onClick = { onItemSelected(item.route) },
                icon = {
                    when (val icon = item.icon) {
                        is ImageVector -> {
                            Icon(
                                imageVector = icon,
                                contentDescription = itemTitle,
                                tint = Color.White
                            )
                        }

                        is Int -> {
                            Icon(
                                painter = painterResource(id = icon),
                                contentDescription = itemTitle,
                                tint = Color.White
                            )
                        }
                    }
                },
                label = {
                    Text(text = itemTitle)
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White,
                    selectedTextColor = Color.White,
                    indicatorColor = Color(0xFF4CAF50),
                    unselectedIconColor = Color.LightGray,
                    unselectedTextColor = Color.LightGray
                )
            )
        }
    }
}
