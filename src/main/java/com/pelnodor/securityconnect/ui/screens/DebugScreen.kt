/*
 * Shows a debug page that asks DebugViewModel for its details once on first composition and shows
 * the uuid and last tick time as two cards inside the app bar. detailsState is collected as
 * Compose state, so each value it emits after getDetails recomposes the column.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.ui.components.AccountCard
import com.pelnodor.securityconnect.ui.components.AppBar
import com.pelnodor.securityconnect.ui.viewmodels.DebugViewModel

@Composable
fun DebugScreen(navController: NavController) {
    // Scoping the view model to the activity means other calls using the same activity owner get
    // this same instance; the cast throws if the context is not MainActivity.
    val model = hiltViewModel<DebugViewModel>(LocalContext.current as MainActivity)
    val state = model.detailsState.collectAsState()
    // Keyed on Unit, so the fetch runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.getDetails()
    }
    AppBar(
        title = "Debug",
        navController = navController,
        modifier = Modifier.padding(bottom = 60.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // While the state is null the column stays empty.
            state.value?.let {
                AccountCard(title = "Token", description = it.uuid)
                AccountCard(title = "Last Tick Time", description = "${it.lastTickTime}")
            }
        }
    }
}
