package com.pelnodor.securityconnect.di

import com.pelnodor.securityconnect.data.remote.api.dto.dpi.Dpi
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.data.remote.api.dto.user_info.User

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared state holder. A StateFlow only re-emits when the new value is not equal to the current
 * one, so setting the same value again does not notify collectors.
 */
@Singleton // Ensures the object is created only once and is shared throughout the application.
class Injector @Inject constructor() {

    // Private MutableStateFlow for managing the subscription state.
    private val _subscriptionState = MutableStateFlow(false)

    // Private MutableStateFlow for managing the DPI state.
    private val _dpiState = MutableStateFlow<Dpi?>(null)

    // Private MutableStateFlow for managing the list of servers.
    private val _listServersState = MutableStateFlow<List<Server>>(emptyList())

    // Private MutableStateFlow for managing the user state.
    private val _userState = MutableStateFlow<User?>(null)

    // Public property to access the subscription state.
    val subscriptionState = _subscriptionState

    // Public property to access the DPI state.
    val dpiState = _dpiState

    // Public property to access the list of servers.
    val listServersState = _listServersState

    // Public property to access the user state.
    val userState = _userState

    // Function to update the subscription state.
    fun subscription(subscription: Boolean) {
        _subscriptionState.value = subscription
    }

    // Function to update the DPI state.
    fun dpi(dpi: Dpi?) {
        _dpiState.value = dpi
    }

    // Function to update the list of servers.
    fun listServers(listServers: List<Server>) {
        // A list equal to the current one by content is not emitted again.
        _listServersState.value = listServers
    }

    // Function to update the user state.
    fun user(user: User?) {
        _userState.value = user
    }

    // Function to clear the state of the injector.
    fun clear() {
        _subscriptionState.value = false // Reset the subscription state to false.
        _dpiState.value = null // Reset the DPI state to null.
        _listServersState.value = emptyList() // Reset the list of servers to an empty list.
        _userState.value = null // Reset the user to null.
    }
}
