/*
 * Hosts the app's Compose UI: the activity wraps SmartPlantBoxApp in a Material theme, and
 * SmartPlantBoxApp pairs a bottom bar with a NavHost that holds four tab routes and one
 * pot-settings route. The bar reads the current route from the back stack to mark its selection.
 * It switches tabs through openTab, which pops back to the start destination with saved state so
 * tabs do not pile up. Home puts a tapped device's name and serial into the pot_settings route,
 * and that route reads them back as the arguments for PotSettingsScreen.
 */
package com.example.smartplantbox

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.smartplantbox.ui.main.home.HomeScreen
import com.example.smartplantbox.ui.main.image.ImageScreenSingletons
import com.example.smartplantbox.ui.main.potsettings.PotSettingsScreen
import com.example.smartplantbox.ui.main.profile.ProfileScreen
import com.example.smartplantbox.ui.main.stats.StatsScreenSingletons
import com.example.smartplantbox.ui.navigation.BottomNavItem
import com.example.smartplantbox.ui.navigation.BottomNavigationBar

/**
 * Entry activity; its whole UI is the composable tree set in onCreate.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                SmartPlantBoxApp()
            }
        }
    }
}

// Opens a bottom tab, keeping one copy of each tab above Home on the back stack.
private fun NavHostController.openTab(route: String) {
    navigate(route) {
        // Everything above Home is popped before the tab is pushed, and saveState keeps the popped
        // tabs' state so restoreState can bring it back when that tab is chosen again.
        popUpTo(graph.findStartDestination().id) { saveState = true }
        // Stops a second copy when the chosen tab is already on top, e.g. tapping Stats while on
        // Stats.
        launchSingleTop = true
        restoreState = true
    }
}

@Composable
fun SmartPlantBoxApp() {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Falls back to Home's route while the back stack has no entry yet, e.g. on the first
    // composition; on the pot settings screen the route is its pattern string, not a tab route.
    val currentRoute = backStackEntry?.destination?.route ?: BottomNavItem.Home.route

    Scaffold(
        bottomBar = { BottomNavigationBar(currentRoute = currentRoute, onItemSelected = navController::openTab) }
    ) { padding ->
        NavHost(navController, startDestination = BottomNavItem.Home.route, modifier = Modifier.padding(padding)) {
            composable(BottomNavItem.Home.route) {
                HomeScreen(onDeviceClick = { device ->
                    navController.navigate("pot_settings/${Uri.encode(device.name)}/${Uri.encode(device.sn)}")
                })
            }
            composable(BottomNavItem.Stats.route) { StatsScreenSingletons.screenContent() }
            composable(BottomNavItem.Image.route) { ImageScreenSingletons.screenContent() }
            composable(BottomNavItem.Profile.route) {
                ProfileScreen(onBackClick = {
                    if (!navController.popBackStack()) navController.openTab(BottomNavItem.Home.route)
                })
            }
            // The settings icon opens Profile as a tab, and that pops this entry because it sits
            // above Home; orEmpty turns an absent argument into an empty string.
            composable("pot_settings/{plantName}/{potId}") { entry ->
                PotSettingsScreen(
                    onBackClick = { navController.popBackStack() },
                    onSettingsClick = { navController.openTab(BottomNavItem.Profile.route) },
                    plantName = entry.arguments?.getString("plantName").orEmpty(),
                    potId = entry.arguments?.getString("potId").orEmpty()
                )
            }
        }
    }
}
