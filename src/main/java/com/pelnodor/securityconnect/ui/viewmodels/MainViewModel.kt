/*
 * Holds the main screen's state: whether the user is authorized, whether they have a subscription,
 * the selected server's id, name, code and url, and live traffic counters, all exposed as
 * StateFlows. Most values are first read from SharedManager details. getSelectedServer copies the
 * stored selection into the flows, then may refresh it in the background from the server list or
 * the DPI config, writing to both the store and the flows. resetServer clears both. One traffic
 * coroutine is started by startTrafficUpdates and cancelled by stopTrafficUpdates.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.di.Injector
import com.pelnodor.securityconnect.tools.TrafficData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    private val injector: Injector,
    private val sharedManager: SharedManager,
    private val requester: Requester,
) : ViewModel() {
    /**
     * Guard checked by startTrafficUpdates; stopTrafficUpdates clears it along with trafficJob.
     */
    private var isTrafficUpdatesRunning = false
    private var trafficJob: Job? = null

    // Set once connect has asked for the notification permission, so it is asked only once.
    var notificationsRequested = false

    // authorization state
    private val _isAuthorizationState = MutableStateFlow<Boolean>(sharedManager.getDetails().uuid.isNotEmpty())
    /**
     * Authorized means the stored uuid is non-empty; seeded at construction and re-read on every
     * getSelectedServer call.
     */
    val isAuthorizationState: StateFlow<Boolean> = _isAuthorizationState.asStateFlow()

    // subscription
    val subscriptionState = MutableStateFlow<Boolean?>(injector.subscriptionState.value)
    /**
     * A null response or missing subscription is stored as false in both the flow and the
     * injector, but the value returned stays null in that case, so callers can tell a failed
     * lookup from a false subscription.
     */
    suspend fun checkSubscription(): Boolean? {
        return requester.userInfo(sharedManager.getDetails().uuid).run {
            subscriptionState.value = this?.user?.subscription ?: false
            injector.subscription(this?.user?.subscription ?: false)
            return@run this?.user?.subscription
        }
    }

    // selected server state
    private val _selectedServerIdState = MutableStateFlow<Int>(-1)
    /**
     * -1 means nothing is selected; 0 selects the DPI entry instead of a listed server.
     */
    val selectedServerIdState: StateFlow<Int> = _selectedServerIdState.asStateFlow()
    private val _selectedServerNameState = MutableStateFlow<String>("")
    val selectedServerNameState: StateFlow<String> = _selectedServerNameState.asStateFlow()
    private val _selectedServerCodeState = MutableStateFlow<String>("")
    val selectedServerCodeState: StateFlow<String> = _selectedServerCodeState.asStateFlow()
    private val _selectedServerUrlState = MutableStateFlow<String>("")
    val selectedServerUrlState: StateFlow<String> = _selectedServerUrlState.asStateFlow()

    // traffic state
    // Текущее значение получаемых/отправляемых данных в трафике
    private val _trafficInfoState = MutableStateFlow<TrafficData.TrafficInfo>(TrafficData.TrafficInfo("0.00 Mb", "0.00 Mb"))
    val trafficInfoState: StateFlow<TrafficData.TrafficInfo> = _trafficInfoState.asStateFlow()

    suspend fun getListServers(): List<Server> {
        return requester.getServers(sharedManager.getDetails().uuid)
    }

    /**
     * Runs on IO without waiting; the uuid is read on the caller's thread before launch and the
     * request's result is discarded.
     */
    fun testServers() {
        val uuid = sharedManager.getDetails().uuid
        viewModelScope.launch(Dispatchers.IO) {
            requester.testServers(uuid)
        }
    }

    fun getSelectedServer() {
        subscriptionState.value = injector.subscriptionState.value
        sharedManager.getDetails().run {
            _isAuthorizationState.value = this.uuid.isNotEmpty()
            _selectedServerIdState.value = this.serverId
            _selectedServerNameState.value = this.serverName
            _selectedServerCodeState.value = this.serverCode
            _selectedServerUrlState.value = this.serverUrl
            // With no uuid or no selection, the flows keep the stored values and no network
            // refresh runs.
            if (!_isAuthorizationState.value || _selectedServerIdState.value == -1) return@getSelectedServer
            viewModelScope.launch(Dispatchers.IO) {
                // For example, stored id 5 is looked up in the server list, while id 0 takes the
                // DPI branch below.
                if (_selectedServerIdState.value != 0) {
                    val listServers = requester.getServers(this@run.uuid)
                    // An empty list leaves the stored selection untouched; only a non-empty list
                    // that lacks the id resets it.
                    if (listServers.isNotEmpty()) {
                        listServers.find { it.id == _selectedServerIdState.value }.let {
                            if (it != null) {
                                // The store and the flows are updated together, so the next
                                // initial read of details matches what the UI showed.
                                sharedManager.setServerName(it.serverName)
                                sharedManager.setServerCode(it.countryCode)
                                sharedManager.setServerUrl(it.vless)
                                _selectedServerNameState.value = it.serverName
                                _selectedServerCodeState.value = it.countryCode
                                _selectedServerUrlState.value = it.vless
                            } else {
                                resetServer()
                            }
                        }
                    }
                } else {
                    // A null DPI response keeps the current values, and a disabled DPI resets the
                    // selection; the DPI branch never sets a server code.
                    requester.getDpi().let { dpi ->
                            if (dpi != null) {
                                if (dpi.enabled) {
                                    sharedManager.setServerName(dpi.name)
                                    sharedManager.setServerUrl(dpi.piSettings)
                                    _selectedServerNameState.value = dpi.name
                                    _selectedServerUrlState.value = dpi.piSettings
                                } else {
                                    resetServer()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Clears the flows and the persisted selection the same way, so a later getSelectedServer
     * returns early at the -1 check.
     */
    fun resetServer() {
        _selectedServerIdState.value = -1
        _selectedServerNameState.value = ""
        _selectedServerCodeState.value = ""
        _selectedServerUrlState.value = ""
        sharedManager.setServerId(-1)
        sharedManager.setServerName("")
        sharedManager.setServerCode("")
        sharedManager.setServerUrl("")
    }

    fun getLastTickTime(): Long {
        return sharedManager.getDetails().lastTickTime
    }

    fun setLastTickTime(time: Long) {
        sharedManager.setLastTickTime(time)
    }


    // Запуск обновлений трафика через корутину
    fun startTrafficUpdates() {
        if (isTrafficUpdatesRunning) return
        // Reads TrafficData on the main thread again and again until the job is cancelled.
        trafficJob = viewModelScope.launch(Dispatchers.Main) {
            isTrafficUpdatesRunning = true
            while (isActive) { // Проверка состояния корутины
                _trafficInfoState.value = TrafficData.getTrafficInfo()
            }
            // Reached once cancellation makes isActive false.
            isTrafficUpdatesRunning = false
        }
    }

    // Остановка обновлений трафика
    fun stopTrafficUpdates() {
        trafficJob?.cancel()
        trafficJob = null
        isTrafficUpdatesRunning = false
        // Zeroes the readings so the UI does not keep showing the last value after stopping.
        _trafficInfoState.value = TrafficData.TrafficInfo("0.00 Mb", "0.00 Mb")
    }

    fun getConnect(): Boolean {
        return sharedManager.getDetails().connect
    }

    fun clearConnect() {
        sharedManager.setConnect(false)
    }
}
