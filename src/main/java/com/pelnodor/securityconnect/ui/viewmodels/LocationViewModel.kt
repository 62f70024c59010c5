/*
 * Serves the location screen with the DPI value, the server list and the selected server id as
 * state flows. Each flow starts from the injector's cached values or the saved details.
 * getListServers refreshes from that cache, then fetches on the IO dispatcher whatever is still
 * missing and writes complete results back to the injector. Server selection and the connect flag
 * go to SharedManager.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.data.remote.api.dto.dpi.Dpi
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LocationViewModel @Inject constructor(
    private val injector: Injector,
    private val sharedManager: SharedManager,
    private val requester: Requester,
) : ViewModel() {

    private val _dpiState = MutableStateFlow(injector.dpiState.value)
    val dpiState: StateFlow<Dpi?> = _dpiState.asStateFlow()

    private val _listServersState = MutableStateFlow(injector.listServersState.value)
    val listServersState: StateFlow<List<Server>> = _listServersState.asStateFlow()

    /**
     * Starts from the id saved in SharedManager, so a selection made earlier shows without calling
     * setSelectedServer.
     */
    private val _selectedServerIdState = MutableStateFlow(sharedManager.getDetails().serverId)
    val selectedServerIdState: StateFlow<Int> = _selectedServerIdState.asStateFlow()

    /**
     * Copies the cache first so the screen updates at once; network calls run only for values that
     * are still missing.
     */
    fun getListServers() {
        // take the values currently cached in the injector
        _dpiState.value = injector.dpiState.value
        _listServersState.value = injector.listServersState.value

        // load whatever is missing in the background
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            // =========================
            // get dpi
            // =========================

            if (_dpiState.value == null) {
                _dpiState.value = requester.getDpi()
            }

            // =========================
            // get servers list
            // =========================

            if (_listServersState.value.isEmpty()) {
                // The request uses the uuid from the saved details.
                _listServersState.value = requester.getServers(sharedManager.getDetails().uuid)
            }

            // With no DPI value, nothing is written back to the injector.
            if (_dpiState.value == null) return@launch
            // Writes back only when every server has a non-empty vless value; all() is also true
            // for an empty list.
            if (_listServersState.value.all { it.vless.isNotEmpty() }) {
                injector.subscription(true)
                injector.dpi(_dpiState.value)
                injector.listServers(_listServersState.value)
            }
        }
    }

    fun setSelectedServer(
        serverId: Int = -1,
        serverName: String = "",
        serverCode: String = "",
        serverUrl: String = ""
    ) {
        // If arguments are omitted, -1 and empty strings are stored.
        sharedManager.setServerId(serverId)
        sharedManager.setServerName(serverName)
        sharedManager.setServerCode(serverCode)
        sharedManager.setServerUrl(serverUrl)

        // Only the id is exposed as state.
        _selectedServerIdState.value = serverId
    }

    fun setConnect() {
        sharedManager.setConnect(true)
    }
}
