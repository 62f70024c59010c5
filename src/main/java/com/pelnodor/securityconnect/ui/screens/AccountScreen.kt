/*
 * Shows the signed-in user's account details and session list, backed by an activity-scoped
 * AccountViewModel whose flows are collected as Compose state. On first composition it asks the
 * view model to check the user and the authorization, and goes to the authorization screen when
 * authorization fails. Pull-to-refresh reloads the user when online. Tapping a session that
 * belongs to another device stores it as the selected session, which raises a SessionAlert that
 * can log that session out and then reload the user. The body switches between loaded cards,
 * loading placeholders and an offline message, based on the user, the loading flag and
 * connectivity.
 */
package com.pelnodor.securityconnect.ui.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.smallShape
import com.pelnodor.securityconnect.data.model.topPadding
import com.pelnodor.securityconnect.tools.formatDateTimeString
import com.pelnodor.securityconnect.tools.getDeviceUUID
import com.pelnodor.securityconnect.tools.getIconPlatform
import com.pelnodor.securityconnect.tools.isInternetAvailable
import com.pelnodor.securityconnect.ui.components.AccountCard
import com.pelnodor.securityconnect.ui.components.CustomCard
import com.pelnodor.securityconnect.ui.components.SessionAlert
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.AccountViewModel

@Composable
fun AccountScreen(navController: NavController) {
    val context = LocalContext.current
    // Remembered so the scroll position survives recomposition; only the loaded-content column
    // uses it.
    val scrollState = rememberScrollState()
    // Resolved here because the Toast callbacks below run outside composition, where the
    // composable stringResource cannot be called.
    val localErrorConnected = stringResource(id = R.string.error_message)

    // Passing the activity as the owner scopes the view model to MainActivity, so other screens
    // that use the same owner share its state. The cast throws a ClassCastException if this screen
    // is hosted by any other context.
    val viewModel = hiltViewModel<AccountViewModel>(context as MainActivity)

    // Each collectAsState subscription recomposes the screen whenever its flow emits, so every
    // view-model update below is reflected without manual refresh calls.
    val user by viewModel.userState.collectAsState()
    val showSessions by viewModel.showSessionsState.collectAsState()
    val isLoadUser by viewModel.isLoadState.collectAsState()
    // The loading flag is passed in on each recomposition, so the refresh indicator follows the
    // view model's loading state rather than the gesture alone.
    val swipeRefreshState = rememberSwipeRefreshState(isLoadUser)
    val selectedSession by viewModel.selectedSessionState.collectAsState()

    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition.
    // checkUser is started before the authorization check, and only a false result from
    // getAuthorization triggers navigation.
    LaunchedEffect(Unit) {
        viewModel.checkUser()
        viewModel.getAuthorization {
            if (!it) {
                navController.navigate(Route.AuthorizationScreen)
            }
        }
    }

    // The alert exists only while a session is selected, so clearing the selection both dismisses
    // it and removes it from composition.
    selectedSession?.let {
        SessionAlert(
            sessionUser = it,
            onLogOutDevice = {
                viewModel.logOutSession(it.id) {
                    if (it) {
                        // On success the user is reloaded so the logged-out session drops out of
                        // the list, and then the selection is cleared with a no-argument call.
                        viewModel.getUser()
                        viewModel.selectedSession()
                    } else {
                        // Any false result, whatever the cause, shows the same generic error
                        // message.
                        Toast.makeText(context, localErrorConnected, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            onCancel = { viewModel.selectedSession(null) })
    }

    // A refresh with no connection does not call getUser; it reports the connection error through
    // the view model instead.
    SwipeRefresh(state = swipeRefreshState,
        onRefresh = {
            if (context.isInternetAvailable()) {
                viewModel.getUser()
            } else viewModel.errorInternet()
        },
        indicator = ComposableSingletonsAccountScreenKt.refreshIndicator) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(topPadding),
        ) {

            // The title sits outside the branches below, so it is shown in every state, including
            // when no branch renders anything.
            Text(
                stringResource(id = R.string.main_screen_drawer_3),
                style = SecurityConnectTheme.textStyle.bigText20
            )

            // Connectivity is checked every time this composes. Trace: user loaded and online
            // gives the full content; user null while loading gives placeholders; user loaded but
            // offline falls to the else branch and shows the offline message; user null, not
            // loading and online renders nothing below the title.
            if (user != null && context.isInternetAvailable()) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(space = 20.dp)
                ) {
                    // The delegated user property cannot be smart-cast after the null check, so
                    // let binds a non-null local for the cards below.
                    user?.let { user ->
                        AccountCard(
                            title = stringResource(id = R.string.authorization_screen_3),
                            description = user.email
                        )

                        AccountCard(
                            title = stringResource(id = R.string.account_screen_2),
                            description = user.uuid.split("-").last()
                        )

                        // The subscription flag picks one of two strings: account_screen_4_2 when
                        // true, account_screen_4_1 when false.
                        AccountCard(
                            title = stringResource(id = R.string.account_screen_3),
                            description = if (user.subscription) stringResource(id = R.string.account_screen_4_2) else stringResource(
                                id = R.string.account_screen_4_1
                            )
                        )

                        AccountCard(
                            title = stringResource(id = R.string.account_screen_8),
                            description = user.subscriptionDays
                        )


                        // Tapping anywhere on the card flips showSessions in the view model, which
                        // drives both the arrow and the expanding list.
                        CustomCard(modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                viewModel.showSessions(!showSessions)
                            }) {
                            Column(
                                modifier = Modifier.padding(
                                    horizontal = 20.dp, vertical = 14.dp
                                )
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        stringResource(id = R.string.account_screen_9),
                                        style = SecurityConnectTheme.textStyle.mediumText16
                                    )

                                    // The arrow cross-fades over 350 ms, the same duration as the
                                    // list's expand and collapse, so both animations finish
                                    // together.
                                    Crossfade(
                                        targetState = showSessions, animationSpec = tween(350),
                                        content = ComposableSingletonsAccountScreenKt.sessionsArrow
                                    )
                                }

                                // Expanding and fading run together on entry and shrinking and
                                // fading on exit, each over 350 ms.
                                AnimatedVisibility(
                                    visible = showSessions,
                                    enter = expandVertically(animationSpec = tween(350)) + fadeIn(
                                        animationSpec = tween(
                                            350
                                        )
                                    ),
                                    exit = shrinkVertically(animationSpec = tween(350)) + fadeOut(
                                        animationSpec = tween(
                                            350
                                        )
                                    )
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .padding(top = 20.dp)
                                            .padding(horizontal = 8.dp),
                                        verticalArrangement = Arrangement.spacedBy(10.dp),
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // The remembered interaction source inside this loop is
                                        // tied to each item's position in the loop, not to the
                                        // session itself, so reordering the sessions moves ripple
                                        // state with the position.
                                        for (session in user.sessions) {
                                            val interactionSource =
                                                remember { MutableInteractionSource() }
                                            // This device's id is compared with each session's
                                            // deviceId to pick the border colour and decide
                                            // whether the row is clickable.
                                            val deviceUUID = getDeviceUUID(context)
                                            // The current device's own session is highlighted and cannot be selected
                                            Box(modifier = Modifier
                                                .fillMaxWidth()
                                                .clip(smallShape)
                                                .border(
                                                    width = 1.dp, color = if (session.deviceId == deviceUUID) SecurityConnectTheme.color.blue else
                                                        SecurityConnectTheme.color.darkGray, shape = smallShape
                                                )
                                                .clickable(
                                                    interactionSource = interactionSource,
                                                    indication = ripple(bounded = true),
                                                    enabled = session.deviceId != deviceUUID
                                                ) {
                                                    // Storing the session makes selectedSession
                                                    // non-null, which shows the SessionAlert at the top
                                                    // of the screen.
                                                    viewModel.selectedSession(session)
                                                }) {
                                                Row(
                                                    modifier = Modifier.padding(
                                                        horizontal = 14.dp, vertical = 8.dp
                                                    ),
                                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    // getIconPlatform turns the session's platform value
                                                    // into a drawable resource id for painterResource.
                                                    Icon(
                                                        painter = painterResource(
                                                            id = getIconPlatform(
                                                                session.platform
                                                            )
                                                        ),
                                                        contentDescription = "Platform",
                                                        modifier = Modifier.size(46.dp),
                                                        tint = SecurityConnectTheme.color.blue
                                                    )

                                                    Column(
                                                        verticalArrangement = Arrangement.spacedBy(
                                                            6.dp
                                                        ), horizontalAlignment = Alignment.Start
                                                    ) {
                                                        Text(
                                                            session.deviceName,
                                                            style = SecurityConnectTheme.textStyle.bigText14
                                                        )

                                                        Text(
                                                            "Ip: ${session.ipAddress}",
                                                            color = SecurityConnectTheme.color.darkGray,
                                                            style = SecurityConnectTheme.textStyle.mediumText12
                                                        )

                                                        // The localized label is joined to the formatted
                                                        // lastActivity value with a colon.
                                                        Text(
                                                            stringResource(id = R.string.account_screen_10) + ": ${
                                                                session.lastActivity.formatDateTimeString()
                                                            }",
                                                            color = SecurityConnectTheme.color.darkGray,
                                                            style = SecurityConnectTheme.textStyle.mediumText12
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // On success the screen goes to the authorization screen; a failure leaves
                        // the user here with the generic error toast. The bottom padding adds
                        // space after the last item in the scrolling column.
                        TextButton(modifier = Modifier.padding(bottom = 110.dp), onClick = {
                            viewModel.logOut {
                                if (it) navController.navigate(Route.AuthorizationScreen)
                                else {
                                    Toast.makeText(
                                        context, localErrorConnected, Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }, content = ComposableSingletonsAccountScreenKt.logOutLabel)
                    }
                }
            } else if (user == null && isLoadUser) {
                // Placeholders reuse the titles of the four loaded cards and put account_screen_5
                // in every description, so the layout matches the loaded state while the user is
                // fetched.
                Column(
                    verticalArrangement = Arrangement.spacedBy(space = 20.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    AccountCard(
                        title = stringResource(id = R.string.authorization_screen_3),
                        description = stringResource(id = R.string.account_screen_5)
                    )
                    AccountCard(
                        title = stringResource(id = R.string.account_screen_2),
                        description = stringResource(id = R.string.account_screen_5)
                    )

                    AccountCard(
                        title = stringResource(id = R.string.account_screen_3),
                        description = stringResource(id = R.string.account_screen_5)
                    )
                    AccountCard(
                        title = stringResource(id = R.string.account_screen_8),
                        description = stringResource(id = R.string.account_screen_5)
                    )
                }
            } else {
                // Only a lost connection shows a message here. If the user is absent and nothing
                // is loading while online, this branch stays empty.
                if (!context.isInternetAvailable()) {
                    // The full-size box centres the offline message in the space left under the
                    // title.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(ScrollState(0))
                    ) {
                        Text(
                            stringResource(id = R.string.account_screen_6),
                            modifier = Modifier.align(Alignment.Center),
                            style = SecurityConnectTheme.textStyle.mediumText20
                        )
                    }
                }
            }

        }
    }
}
