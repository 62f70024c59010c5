/*
 * Builds a settings-style Compose screen: a fixed title above a scrollable list of ButtonCards,
 * each navigating through navController to a Route. The view model's uuid decides whether the
 * subscription card appears and is also passed to the support web page. The list ends with a
 * version label and bottom spacing.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.topPadding
import com.pelnodor.securityconnect.ui.components.ButtonCard
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.OtherViewModel

@Composable
fun OtherScreen(navController: NavController) {
  // Remembered across recompositions, so the inner list keeps its scroll position while this
  // screen stays composed.
  val scrollState = rememberScrollState()
  // Scoping to MainActivity instead of the navigation entry gives every screen that asks this way
  // the same instance and uuid. The cast throws if the composition's context is not a
  // MainActivity.
  val otherViewModel = hiltViewModel<OtherViewModel>(LocalContext.current as MainActivity)
  Column(
    modifier = Modifier.padding(horizontal = 20.dp).fillMaxSize(),
    verticalArrangement = Arrangement.spacedBy(topPadding),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(
      text = stringResource(R.string.bottom_bar_3),
      style = SecurityConnectTheme.textStyle.bigText20
    )
    // Only this inner column scrolls; the title above stays in place.
    Column(
      modifier = Modifier.verticalScroll(scrollState),
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalAlignment = Alignment.Start
    ) {
      // An empty uuid hides the subscription card, while the support card below is still shown,
      // with an empty uuid value.
      if (otherViewModel.uuid.isNotEmpty()) ButtonCard(
        iconResID = R.drawable.outlined_crown,
        text = stringResource(id = R.string.account_screen_3),
        onClick = { navController.navigate(Route.SubscriptionScreen) }
      )
      ButtonCard(
        iconResID = R.drawable.faq_icon,
        text = stringResource(id = R.string.main_screen_drawer_4),
        onClick = { navController.navigate(Route.FAQScreen) }
      )
      ButtonCard(
        iconResID = R.drawable.privacy_policy_icon,
        text = stringResource(id = R.string.main_screen_drawer_5),
        onClick = { navController.navigate(Route.WebViewScreen("https://app.example/privacy/")) }
      )
      // The uuid is read when the card is tapped, so a uuid of abc makes the link end in
      // ?uuid=abc.
      ButtonCard(
        iconResID = R.drawable.info_icon,
        text = stringResource(id = R.string.main_screen_drawer_7),
        onClick = { navController.navigate(Route.WebViewScreen("https://app.example/support/?uuid=${otherViewModel.uuid}")) }
      )
      // The version suffix is a literal here, placed after the localized label and a colon.
      Text(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        text = "${stringResource(R.string.main_screen_drawer_6)}: 0.2.8",
        color = SecurityConnectTheme.color.darkGray,
        style = SecurityConnectTheme.textStyle.smallText12
      )
      // Trailing space lets the last cards scroll up past the column's bottom edge.
      Spacer(Modifier.height(110.dp))
    }
  }
}
