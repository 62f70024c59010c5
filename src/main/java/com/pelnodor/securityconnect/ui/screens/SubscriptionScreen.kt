/*
 * Shows the subscription offers page. An activity-scoped ViewModel loads the offers, and the
 * screen shows a spinner until the list is non-empty. It then shows an image, a feature list and
 * one selectable card per offer, and a fixed bottom button opens the chosen offer's payment link.
 * The selection is kept in the ViewModel as that offer's paymentLink string. The first offer is
 * picked automatically when a list arrives. Scrollable content sits beneath the bottom bar, so the
 * AppBar gets bottom padding to keep the last card reachable above it.
 */
package com.pelnodor.securityconnect.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.components.AppBar
import com.pelnodor.securityconnect.ui.components.CustomButton
import com.pelnodor.securityconnect.ui.components.CustomCard
import com.pelnodor.securityconnect.ui.components.SubscriptionCard
import com.pelnodor.securityconnect.ui.components.SubscriptionInfoCard
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.SubscriptionViewModel

@Composable
fun SubscriptionScreen(
    navController: NavController
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val navigationBars = WindowInsets.navigationBars
    val navigationBarsPadding = navigationBars.asPaddingValues().calculateBottomPadding()
    // Passing the activity as the owner scopes the ViewModel to MainActivity, not to this
    // navigation entry, so loaded offers and the selection outlive this screen. The cast throws
    // ClassCastException if the screen is hosted by any other activity.
    val viewModel = hiltViewModel<SubscriptionViewModel>(context as MainActivity)
    val listOffer by viewModel.listOfferState.collectAsState()
    // The value is a paymentLink, not a numeric id; the button below hands it straight to
    // Uri.parse.
    val selectedIdOffer by viewModel.selectedIdOfferState.collectAsState()
    // Built on every recomposition because stringResource can only be called from composable code.
    val listInfoCard = listOf(
        SubscriptionInfoData(
            icon = R.drawable.location,
            title = stringResource(id = R.string.subscription_screen_1)
        ),
        SubscriptionInfoData(
            icon = R.drawable.speed,
            title = stringResource(id = R.string.subscription_screen_2)
        ),
        SubscriptionInfoData(
            icon = R.drawable.anonim,
            title = stringResource(id = R.string.subscription_screen_3)
        ),
        SubscriptionInfoData(
            icon = R.drawable.secure,
            title = stringResource(id = R.string.subscription_screen_5)
        )

    )
    // Keyed on Unit, so it runs once each time the screen enters composition; coming back to the
    // screen requests offers again.
    LaunchedEffect(Unit) {
        viewModel.getOffers()
    }

    // Reruns whenever listOffer changes by equality, and also when the screen re-enters
    // composition. Each run with a non-empty list resets the selection to the first offer,
    // replacing any card the user picked earlier.
    LaunchedEffect(listOffer) {
        if (listOffer.isNotEmpty()) {
            viewModel.selectedIdOffer(listOffer.first().paymentLink)
        }
    }

    Box(Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier.verticalScroll(scrollState)
        )
        {
            // With a 48dp navigation bar the bottom padding is 120 + 25 = 145dp. With a 20dp
            // gesture bar it stays at 120dp.
            AppBar(
                navController = navController,
                verticalArrangement = Arrangement.spacedBy(5.dp),
                // Extra bottom space only when the navigation bar is taller than 25dp
                modifier = Modifier.padding(
                    bottom = 120.dp + (if (navigationBarsPadding > 25.dp) 25.dp else 0.dp)
                )
            ) {
                // Content shows only when the list is non-empty, so it never appears together with
                // the spinner further down.
                if (listOffer.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
                        CustomCard(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(painter = painterResource(id = R.drawable.subscription), contentDescription = null)
                        }
                        CustomCard(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                Modifier.padding(15.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                listInfoCard.forEach {
                                    SubscriptionInfoCard(it.icon, it.title)
                                }
                            }
                        }
                        listOffer.forEach {
                            // A card counts as selected by comparing payment links, so two offers
                            // sharing a link would both appear selected.
                            SubscriptionCard(offer = it, selected = it.paymentLink == selectedIdOffer, onClick = {id ->
                                viewModel.selectedIdOffer(id)
                            })
                        }
                    }
                }
            }
        }

        // An empty list is treated as still loading. If the ViewModel never supplies offers, the
        // spinner stays and no button is shown.
        if (listOffer.isEmpty()) {
            CircularProgressIndicator(
                color = SecurityConnectTheme.color.textColor,
                strokeWidth = 6.dp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp),
            )
        } else {
            // Declared after the scrolling Box, so it draws on top of the content at the bottom
            // edge.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(SecurityConnectTheme.color.cardColor),
                contentAlignment = Alignment.Center
            ) {
                // The navigation-bar inset is applied between the two paddings, so the 10dp bottom
                // gap sits above the system bar, not behind it.
                CustomButton(
                    text = stringResource(id = R.string.subscription_screen_8),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 20.dp)
                        .windowInsetsPadding(navigationBars)
                        .padding(top = 20.dp, bottom = 10.dp)
                ) {
                    // Opens the selected link in whatever app handles ACTION_VIEW. startActivity
                    // throws ActivityNotFoundException if no app can handle the parsed URI.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectedIdOffer)))
                }
            }
        }
    }

}
