/*
 * Holds the account screen's state as read-only flows over private mutable ones: a loading flag,
 * the current user, whether the session list is shown, and the chosen session. The user comes from
 * the injector's cached user when there is one, otherwise from a remote user-info request keyed by
 * the stored uuid. A non-empty stored uuid counts as being logged in, and logout and session
 * termination both send it to the requester and report through a callback.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.data.remote.api.dto.user_info.Session
import com.pelnodor.securityconnect.di.Injector

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountViewModel @Inject constructor(
    private val injector: Injector,
    private val sharedManager: SharedManager,
    private val requester: Requester
) : ViewModel(){

    private val _isLoadState =  MutableStateFlow(false)
    val isLoadState = _isLoadState.asStateFlow()

    /**
     * Seeded once from the injector at construction; later changes there are not followed, so
     * checkUser reads it again.
     */
    private val _userState= MutableStateFlow(injector.userState.value)
    val userState = _userState.asStateFlow()

    private val _showSessionsState = MutableStateFlow(false)
    val showSessionsState = _showSessionsState.asStateFlow()

    private val _selectedSessionState = MutableStateFlow<Session?>(null)
    val selectedSessionState = _selectedSessionState.asStateFlow()

    fun getAuthorization(onAuthorization: (Boolean) -> Unit) {
        // Decided from local storage alone, without contacting the server.
        onAuthorization(sharedManager.getDetails().uuid.isNotEmpty())
    }

    fun checkUser() {
        val user = injector.userState.value
        // Does nothing while a user is already held, so repeated calls make no extra request.
        if (userState.value == null) {
            if (user != null) _userState.value = user
            else getUser()
        }
    }

    fun getUser() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoadState.value = true
            val uuid = sharedManager.getDetails().uuid
            val user = requester.userInfo(uuid)
            // A null response leaves the user null.
            _userState.value = user?.user
            _isLoadState.value = false
        }
    }

    fun showSessions(showSessions: Boolean) {
        _showSessionsState.value = showSessions
    }

    fun errorInternet() {
        viewModelScope.launch {
            _isLoadState.value = true
            // Keeps the loading flag on for one second as feedback; nothing is retried.
            delay(1000)
            _isLoadState.value = false
        }
    }


    fun logOut(onLogOut: (Boolean) -> Unit) {
        viewModelScope.launch {
            val uuid = sharedManager.getDetails().uuid
            if (uuid.isNotEmpty()) {
                // Sent before the uuid is wiped below, since the request needs it.
                requester.logOut(uuid)
                injector.clear()
                _userState.value = null
                sharedManager.setUuid("")
                // The server id is reset to -1 and the other server fields to empty strings.
                sharedManager.setServerId(-1)
                sharedManager.setServerName("")
                sharedManager.setServerCode("")
                sharedManager.setServerUrl("")
                onLogOut(true)
            }
            else onLogOut(false)
        }
    }

    fun logOutSession(sessionId: Int, onLogOut: (Boolean) -> Unit) {
        viewModelScope.launch {
            val uuid = sharedManager.getDetails().uuid
            if (uuid.isNotEmpty()) {
                requester.terminateSession(uuid, sessionId)
                // True is passed whenever a uuid was stored, whatever the request returns; local
                // state is left unchanged.
                onLogOut(true)
            }
            else onLogOut(false)
        }
    }

    /**
     * Calling with no argument clears the selection.
     */
    fun selectedSession(selectedSession: Session? = null) {
        _selectedSessionState.value = selectedSession
    }
}
