/*
 * Renders the main VPN screen, with a card for the selected server, download and upload counters
 * and a central connect button, and runs the connect and disconnect flows behind that button.
 * Screen data comes from MainViewModel state flows and from VpnStatusHub.state, all collected as
 * Compose State. A tap goes to startVPN, which calls either connect or disconnect depending on the
 * hub state. connect runs its checks and the service start inside one coroutine kept in jobStage,
 * so that disconnect, or a switch to DISCONNECTED, can cancel it. disconnect reads appStatus to
 * decide whether to stop the DPI service or the V2Ray service.
 */
package com.pelnodor.securityconnect.ui.screens

import android.Manifest
import android.content.Context
import android.net.VpnService
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.fmt.VlessFmt
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.V2RayServiceManager
import com.belvetec.ang.handler.VpnStatusHub
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.Consts
import com.pelnodor.securityconnect.data.model.topPadding
import com.pelnodor.securityconnect.tools.getServerImage
import com.pelnodor.securityconnect.tools.isVpnActive
import com.pelnodor.securityconnect.tools.dpi.data.AppStatus
import com.pelnodor.securityconnect.tools.dpi.services.appStatus
import com.pelnodor.securityconnect.tools.dpi.services.ServiceManager
import com.pelnodor.securityconnect.ui.components.ConnectButton
import com.pelnodor.securityconnect.ui.components.CustomCard
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun MainScreen(navController: NavController) {
    val context = LocalContext.current
    val activity = context as? MainActivity
    val scope = rememberCoroutineScope()
    // The permission state exists only on API 33 and above. Below that it is null, and connect
    // then skips the notification step entirely.
    val notificationsPermission: PermissionState? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        null
    }

    // The ViewModel is scoped to the activity's store rather than to this navigation entry, so it
    // outlives this screen. Its fields, such as notificationsRequested, keep their values when the
    // user navigates away and comes back.
    val model: MainViewModel = hiltViewModel(viewModelStoreOwner = context as MainActivity)
    val isAuthorization = model.isAuthorizationState.collectAsState()
    model.subscriptionState.collectAsState()
    val selectedServerId = model.selectedServerIdState.collectAsState()
    val selectedServerName = model.selectedServerNameState.collectAsState()
    val selectedServerCode = model.selectedServerCodeState.collectAsState()
    val selectedServerUrl = model.selectedServerUrlState.collectAsState()
    // The hub state is the only source for the button's stage and for startVPN's choice. The
    // screen never tracks the connection itself.
    val vpnStateFromHub = VpnStatusHub.state.collectAsState()
    val trafficInfo = model.trafficInfoState.collectAsState()

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Remembered so the same holder survives recompositions. connect writes its coroutine here,
    // and both disconnect and the DISCONNECTED effect cancel whatever job it holds.
    val jobStage = remember { mutableStateOf<Job?>(null) }
    // Resolved here because stringResource needs a composition. connect and startVPN run outside
    // composition and receive the string as a plain value.
    val errorMsg = stringResource(R.string.error_message)
    var errorStage by remember { mutableStateOf(false) }

    // When the drawer is closed, back moves the task to the background instead of finishing the
    // activity. The activity-scoped ViewModel and this screen therefore stay alive.
    BackHandler {
        if (drawerState.isOpen) {
            scope.launch { drawerState.close() }
        } else {
            activity?.moveTaskToBack(true)
        }
    }

    // The hub registration is tied to this composition and this context. A new context unregisters
    // the old one before registering again.
    DisposableEffect(context) {
        VpnStatusHub.register(context)
        onDispose { VpnStatusHub.unregister(context) }
    }

    // Keyed on the hub value, so this runs on every state change but acts only on DISCONNECTED.
    // That covers a disconnect from any source, including the parse failure in startVpnService and
    // the failed checks in connect, and it cancels any pending connect job and stops traffic
    // polling.
    LaunchedEffect(vpnStateFromHub.value) {
        if (vpnStateFromHub.value == VpnState.DISCONNECTED) {
            jobStage.value?.cancel()
            model.stopTrafficUpdates()
        }
    }

    // Runs once when the screen enters composition: it tests servers, loads the selected server,
    // and then auto-connects if the model says to. connect and disconnect are handed over as
    // function references, together with the same jobStage holder the button uses.
    LaunchedEffect(Unit) {
        model.testServers()
        model.getSelectedServer()

        if(model.getConnect()) {
            // The connect job is started from the screen's remembered scope, and that same scope
            // is passed on as the coroutine to launch into. Leaving the screen cancels it.
            scope.launch {
                connectAfterDisconnect(
                    viewModel = model,
                    context = context,
                    jobStageConnection = jobStage,
                    coroutine = scope,
                    postNotificationPermission = notificationsPermission,
                    errorMessage = errorMsg,
                    navController = navController,
                    isAuthorization = isAuthorization,
                    selectedServerId = selectedServerId,
                    selectedServerUrl = selectedServerUrl,
                    disconnect = ::disconnect,
                    connect = ::connect
                )
            }
        }
    }

    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize()
            .pointerInput(Unit) {
                // dragAmount is the horizontal change of a single drag event, not the running
                // total. A rightward event of 40 px opens the drawer, while a slow swipe made of
                // 10 px events never passes the 30 px check. Leftward (negative) drags are
                // ignored.
                detectHorizontalDragGestures { _, dragAmount ->
                    if (dragAmount > 30) {
                        scope.launch { drawerState.open() }
                    }
                }
            }
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.app_name),
                style = SecurityConnectTheme.textStyle.bigText20
            )

            Column(
                modifier = Modifier
                    .padding(top = topPadding)
                    .padding(horizontal = 8.dp)
                    .widthIn(max = Consts.MAX_WIDTH.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The locations route is given whether a VPN is active at the moment of the tap.
                // The value is read on click, not at composition.
                CustomCard(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        navController.navigate(Route.LocationsScreen(context.isVpnActive()))
                    }
                ) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon is picked in this order: a non-empty country code shows its
                            // flag image; otherwise server id 0 shows the YouTube image; any other
                            // id shows a globe.
                            if (selectedServerCode.value.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(SecurityConnectTheme.color.gray),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Image(
                                        painter = painterResource(
                                            id = getServerImage(selectedServerCode.value),
                                        ),
                                        contentDescription = "Server Image",
                                        modifier = Modifier
                                            .padding(1.dp)
                                            .width(32.dp)
                                            .height(21.dp)
                                    )
                                }
                            } else {
                                // Id 0 is the same id that connect treats as the DPI entry when it
                                // has a URL.
                                if (selectedServerId.value == 0) {
                                    Image(
                                        painter = painterResource(id = R.drawable.youtube),
                                        contentDescription = "YouTube Image",
                                        modifier = Modifier
                                            .padding(1.dp)
                                            .width(32.dp)
                                            .height(21.dp)
                                    )
                                } else {
                                    Icon(
                                        painter = painterResource(id = R.drawable.globe),
                                        contentDescription = "Global",
                                        modifier = Modifier.size(24.dp),
                                        tint = SecurityConnectTheme.color.textColor
                                    )
                                }
                            }


                            // An empty server name falls back to the main_screen_1 string, for
                            // example before getSelectedServer has filled the name in.
                            Text(
                                text = selectedServerName.value.ifEmpty { stringResource(R.string.main_screen_1) },
                                style = SecurityConnectTheme.textStyle.mediumText16
                            )
                        }
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_right),
                            contentDescription = "Arrow Right",
                            tint = SecurityConnectTheme.color.textColor
                        )
                    }
                }

                // The two cards have weight 1f each, so they split the row width equally, minus
                // the 20 dp gap between them.
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top
                ){
                    CustomCard(modifier = Modifier.fillMaxWidth().weight(1f),) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(SecurityConnectTheme.color.lightGreen),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.download),
                                    contentDescription = "Download",
                                    tint = SecurityConnectTheme.color.green
                                )
                            }

                            Column(horizontalAlignment = Alignment.Start) {
                                Text(
                                    text = stringResource(R.string.main_screen_2) + ":",
                                    style = SecurityConnectTheme.textStyle.smallText12
                                )

                                // The counter text comes straight from trafficInfoState. It
                                // refreshes only while the model's traffic updates run, which
                                // connect starts and disconnect and the DISCONNECTED effect stop.
                                Text(
                                    text = trafficInfo.value.download,
                                    style = SecurityConnectTheme.textStyle.mediumText12
                                )
                            }

                        }
                    }
                    CustomCard(modifier = Modifier.fillMaxWidth().weight(1f),) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(SecurityConnectTheme.color.lightSand),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.upload),
                                    contentDescription = "Download",
                                    tint = SecurityConnectTheme.color.sand
                                )
                            }
                            Column(horizontalAlignment = Alignment.Start) {
                                Text(
                                    text = stringResource(R.string.main_screen_3) + ":",
                                    style = SecurityConnectTheme.textStyle.smallText12
                                )

                                Text(
                                    text = trafficInfo.value.upload,
                                    style = SecurityConnectTheme.textStyle.mediumText12
                                )
                            }

                        }
                    }
                }
            }
        }
        // кнопка
        ConnectButton(
            stage = vpnStateFromHub.value,
            modifier = Modifier.align(Alignment.Center),
            onClick = {
                startVPN(
                    vpnState = vpnStateFromHub,
                    scope = scope,
                    notificationsPermission = notificationsPermission,
                    context = context,
                    model = model,
                    errorMsg = errorMsg,
                    navController = navController,
                    isAuthorization = isAuthorization,
                    selectedServerId = selectedServerId,
                    selectedServerUrl = selectedServerUrl,
                    jobStage = jobStage
                )
            }
        )
    }
}


private fun startVpnService(
    context: Context,
    url: String,
) {
    val parsed = VlessFmt.parse("vless://$url")

    // On a parse failure nothing is started; the state goes back to DISCONNECTED, which also stops
    // the traffic updates, and the toast is shown.
    parsed?.let {
        // CONNECTING is set before the service starts, and this function never sets CONNECTED.
        VpnStatusHub.setState(VpnState.CONNECTING)
        // The parsed config is stored first, and the guid returned by that call is the only thing
        // handed to startVService.
        val guid = MmkvManager.encodeServerConfig("", it)
        V2RayServiceManager.startVService(context, guid)
    } ?: run {
        VpnStatusHub.setState(VpnState.DISCONNECTED)
        Toast.makeText(context, "Failed to parse VLESS URL", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Checks run in a fixed order inside one coroutine: authorization, notification permission, VPN
 * consent, subscription, then the service start. Each early return ends the attempt, and only the
 * subscription check and later steps change the hub state. Because the job is stored, cancelling
 * it also stops a connect that is still suspended in checkSubscription.
 */
internal fun connect(
    scope: CoroutineScope,
    notificationsPermission: PermissionState?,
    context: Context,
    model: MainViewModel,
    errorMsg: String,
    navController: NavController,
    isAuthorization: State<Boolean>,
    selectedServerId: State<Int>,
    selectedServerUrl: State<String>,
    jobStage: MutableState<Job?>
) {
    // Сохраним наш Job, чтобы можно было отменить
    jobStage.value = scope.launch {
        // 1) авторизация
        if (isAuthorization.value) {
            // 2) разрешение на уведомления (запрашивается, только если оно есть на этой версии Android)
            val notifyGranted = notificationsPermission?.status?.isGranted == true
            // The permission is requested only if it exists on this Android version, is not yet
            // granted, and the flag on the activity-scoped ViewModel is still false. Once the flag
            // is set, later taps go straight on whatever the user answered.
            if (!notifyGranted && notificationsPermission != null && !model.notificationsRequested) {
                // сначала запрашиваем разрешение
                model.notificationsRequested = true
                notificationsPermission.launchPermissionRequest()
                // The connect flow stops here and nothing in it resumes after the user answers, so
                // connecting follows only on a later tap or a later auto-connect. It is asked for
                // once, so that tap connects whatever the answer was, even where the system no
                // longer shows the dialog.
                return@launch
            }
            // 3) разрешение на VPN-подключение
            // Это системный диалог, а не runtime permission; появляется только при VpnService.prepare()
            // Если intent не null — покажем системное окно VPN
            VpnService.prepare(context)?.let { intent ->
                (context as MainActivity).startActivityForResult(intent, 0)
                // Returning here happens before CONNECTING is set, so the state stays DISCONNECTED
                // and the button still reads as "connect". After the user grants consent, the
                // coroutine has already ended, and a further call of connect is needed to go on.
                return@launch
            }

            // 4) проверка подписки
            VpnStatusHub.setState(VpnState.CONNECTING)
            // The result has three meanings: null when the check itself failed, false when there
            // is no valid subscription, true to continue. The state is already CONNECTING while
            // this suspends.
            val subscriptionValid = model.checkSubscription()

            // если не удалось проверить подписку
            if (subscriptionValid == null) {
                VpnStatusHub.setState(VpnState.DISCONNECTED)
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // если проверка подписки false
            if (!subscriptionValid) {
                VpnStatusHub.setState(VpnState.DISCONNECTED)
                navController.navigate(Route.SubscriptionScreen)
                return@launch
            }

            // 5) выбор способа подключения:
            //    - сервер 0 с URL → ByeDPI
            //    - есть URL → VLESS по этому URL
            //    - иначе → первый сервер с autoConnect из списка
            if (selectedServerId.value == 0 && selectedServerUrl.value.isNotEmpty()) {
                // The DPI service starts only when appStatus is Halted;
                // otherwise the state goes back to DISCONNECTED with the error toast. CONNECTED is
                // set right after the start call without waiting for a report from the service.
                if (appStatus.first == AppStatus.Halted) {
                    // On the DPI path the selected URL is handed to ServiceManager as it is. It is
                    // neither prefixed nor parsed as VLESS.
                    ServiceManager.start(context, selectedServerUrl.value)
                    VpnStatusHub.setState(VpnState.CONNECTED)
                    model.startTrafficUpdates()
                } else {
                    VpnStatusHub.setState(VpnState.DISCONNECTED)
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (selectedServerUrl.value.isEmpty()) {
                    // Used only when no URL is selected. The first server whose autoConnect is
                    // exactly true is chosen; null and false are both skipped. With no such
                    // server, the attempt ends with the error toast.
                    val list = model.getListServers()
                    val vless = list.find { it.autoConnect == true }
                    if (vless != null) {
                        // Traffic updates start right after startVpnService, even when parsing
                        // fails inside it. In that case the DISCONNECTED state set there makes the
                        // screen effect stop the updates again.
                        startVpnService(context, vless.vless)
                        model.startTrafficUpdates()
                    } else {
                        VpnStatusHub.setState(VpnState.DISCONNECTED)
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A selected non-empty URL wins over the autoConnect list, whatever the server
                    // id is, except for id 0, which was handled above.
                    startVpnService(context, selectedServerUrl.value)
                    model.startTrafficUpdates()
                }
            }
        } else {
            // 6) если isAuthorization == false → переходим на экран авторизации
            navController.navigate(Route.AuthorizationScreen)
        }
    }
}

/**
 * Chooses which service to stop from appStatus rather than from the hub state. When the DPI
 * service reports Running, it is stopped and DISCONNECTED is set here. Otherwise the V2Ray service
 * is stopped and the hub state is left unchanged in this function. Traffic updates stop in both
 * cases.
 */
internal fun disconnect(
    context: Context,
    model: MainViewModel,
    jobStage: MutableState<Job?>
) {
    // The status is read before the connect job is cancelled, so the branch reflects the service
    // state at the moment of the call.
    val status = appStatus.first
    jobStage.value?.cancel()
    if (status == AppStatus.Running) {
        ServiceManager.stop(context)
        VpnStatusHub.setState(VpnState.DISCONNECTED)
    } else {
        V2RayServiceManager.stopVService(context)
    }
    model.stopTrafficUpdates()
}

/**
 * Routes a button tap by the current hub value: DISCONNECTED starts connect, and every other
 * state, CONNECTING included, goes to disconnect. Tapping during a subscription check therefore
 * cancels that attempt.
 */
private fun startVPN(
    vpnState: State<VpnState>,
    scope: CoroutineScope,
    notificationsPermission: PermissionState?,
    context: Context,
    model: MainViewModel,
    errorMsg: String,
    navController: NavController,
    isAuthorization: State<Boolean>,
    selectedServerId: State<Int>,
    selectedServerUrl: State<String>,
    jobStage: MutableState<Job?>
) {
    if (vpnState.value == VpnState.DISCONNECTED) {
        connect(
            scope = scope,
            notificationsPermission = notificationsPermission,
            context = context,
            model = model,
            errorMsg = errorMsg,
            navController = navController,
            isAuthorization = isAuthorization,
            selectedServerId = selectedServerId,
            selectedServerUrl = selectedServerUrl,
            jobStage = jobStage
        )
    } else {
        // This path is also taken while CONNECTING, so disconnect can run before either service
        // has actually started.
        disconnect(context, model, jobStage)
    }
}
