/*
 * Shows a full-screen blue splash with a centred icon and a bottom spinner while SplashViewModel
 * loads, then moves to the tabs route. The screen collects the view model's boolean load state.
 * One effect starts loading once. A second effect reacts to each state change and leaves the
 * splash when the state turns false.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.SplashViewModel

@Composable
fun SplashScreen(navController: NavController) {

    val context = LocalContext.current
    // The view model is scoped to the hosting MainActivity, not to the navigation entry, so other
    // screens that request it the same way share this instance. The cast throws if the context is
    // not a MainActivity.
    val viewModel: SplashViewModel = hiltViewModel(context as MainActivity)

    val state by viewModel.loadState.collectAsState()

    // Keyed on Unit, so preLoad runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.preLoad()
    }

    // Keyed on state, so this reruns on each change. Only false, set once loading has ended,
    // navigates; the initial true keeps the splash showing.
    LaunchedEffect(state) {
        if(!state) {
            navController.navigate(Route.Tabs)
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(SecurityConnectTheme.color.blue),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scales the icon to fill the 185dp square and clips any overflow.
        Image(
            painter = painterResource(id = R.drawable.icon),
            contentDescription = "Icon",
            modifier = Modifier
                .align(Alignment.Center)
                .size(185.dp),
            contentScale = ContentScale.Crop
        )
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 80.dp)
                .size(30.dp),
            color = SecurityConnectTheme.color.white,
            strokeWidth = 2.5.dp
        )
    }
}
