/*
 * Defines the four bottom bar destinations, and each one bundles a navigation route, a title
 * string resource and an icon. Three use Material vector icons and Image uses a drawable id, which
 * is why icon is typed Any.
 */
package com.example.smartplantbox.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person

import com.example.smartplantbox.R

// icon is either an ImageVector or a drawable resource id
sealed class BottomNavItem(
    val route: String,
    val titleResId: Int,
    val icon: Any
) {
    object Home : BottomNavItem(
        route = "home",
        titleResId = R.string.bottom_nav_home,
        icon = Icons.Default.Home
    )

    /**
     * The route is "images", not "image", and callers that compare routes must use this exact
     * string.
     */
    object Image : BottomNavItem(
        route = "images",
        titleResId = R.string.bottom_nav_images,
        icon = R.drawable.ic_image
    )

    object Stats : BottomNavItem(
        route = "stats",
        titleResId = R.string.bottom_nav_statistic,
        icon = Icons.Default.DateRange
    )

    object Profile : BottomNavItem(
        route = "profile",
        titleResId = R.string.bottom_nav_profile,
        icon = Icons.Default.Person
    )
}
