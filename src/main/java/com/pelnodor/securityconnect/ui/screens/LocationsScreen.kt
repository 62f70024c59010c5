/*
 * Shows the list of servers a user can pick, plus an automatic option and an optional DPI entry,
 * all drawn from a LocationViewModel. The screen collects three state flows from the view model,
 * asks it to load the servers once on entry, and shows a centred spinner until the list is
 * non-empty. Every card click runs the same sequence in a coroutine: store the selection, call
 * setConnect only when the route says the connection is active, wait 250 ms, then navigate to
 * Tabs.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.components.AppBar
import com.pelnodor.securityconnect.ui.components.AutoServerCard
import com.pelnodor.securityconnect.ui.components.ServerCard
import com.pelnodor.securityconnect.ui.components.YouTubeDPICard
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.LocationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LocationsScreen(navController: NavController, data: Route.LocationsScreen) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The cast throws if the screen is hosted by any other context, and the activity is then used
    // as the view model owner, so every screen asking hiltViewModel(activity) gets this same
    // LocationViewModel instance.
    val activity = context as MainActivity
    val locationViewModel: LocationViewModel = hiltViewModel(activity)
    val dpi by locationViewModel.dpiState.collectAsState()
    val listServer by locationViewModel.listServersState.collectAsState()
    // Selection ids share one number space: -1 marks the automatic card, 0 the DPI card, and any
    // other value is compared against server.id.
    val selectedServerId by locationViewModel.selectedServerIdState.collectAsState()

    // Keyed on Unit, so the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        locationViewModel.getListServers()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AppBar(
            title = stringResource(R.string.locations_screen_1),
            navController = navController,
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // The automatic and DPI cards sit inside this check too, so nothing selectable appears
            // until at least one server has arrived.
            if (listServer.isNotEmpty()) {
                LazyColumn {
                    item {
                        Spacer(modifier = Modifier.height(15.dp))
                        AutoServerCard(
                            selected = selectedServerId == -1,
                        ) {
                            coroutineScope.launch {
                                // Called with no arguments for the automatic choice, which the
                                // card shows as selected when the stored id is -1.
                                locationViewModel.setSelectedServer()
                                if (data.connected) locationViewModel.setConnect()
                                // Because this runs in one coroutine, navigation always comes
                                // after the selection and the optional setConnect call have
                                // returned.
                                delay(250L)
                                navController.navigate(Route.Tabs)
                            }
                        }
                        // Shown only when the DPI state is non-null and enabled; its piSettings
                        // value is passed as the server URL, and no country code is given.
                        dpi?.let {
                            if (it.enabled) {
                                Spacer(modifier = Modifier.height(12.dp))
                                YouTubeDPICard(
                                    name = it.name,
                                    quality = it.quality,
                                    selected = selectedServerId == 0
                                ) {
                                    coroutineScope.launch {
                                        locationViewModel.setSelectedServer(
                                            serverId = 0,
                                            serverName = it.name,
                                            serverUrl = it.piSettings
                                        )
                                        if (data.connected) locationViewModel.setConnect()
                                        delay(250L)
                                        navController.navigate(Route.Tabs)
                                    }

                                }
                            }
                        }
                    }
                    // Each server row carries its own 12 dp top gap, so the spacing matches the
                    // gap above the DPI card.
                    items(listServer) { server ->
                        Spacer(modifier = Modifier.height(12.dp))
                        ServerCard(
                            name = server.serverName,
                            countryCode = server.countryCode,
                            quality = server.quality,
                            selected = selectedServerId == server.id
                        ) {
                            coroutineScope.launch {
                                // For regular servers the vless value is stored as the URL, along
                                // with the id, name and country code.
                                locationViewModel.setSelectedServer(
                                    serverId = server.id,
                                    serverName = server.serverName,
                                    serverCode = server.countryCode,
                                    serverUrl = server.vless
                                )
                                if (data.connected) locationViewModel.setConnect()
                                delay(250L)
                                navController.navigate(Route.Tabs)
                            }
                        }
                    }
                    // Adds bottomSpacer as one last item after all server rows.
                    item(content = ComposableSingletonsLocationsScreenKt.bottomSpacer)
                }
            }
        }
        // Drawn over the app bar content while the list is empty, so a load that yields no servers
        // leaves the spinner showing.
        if (listServer.isEmpty()) {
            CircularProgressIndicator(
                color = SecurityConnectTheme.color.textColor,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp),
                strokeWidth = 6.dp
            )
        }
    }
}
