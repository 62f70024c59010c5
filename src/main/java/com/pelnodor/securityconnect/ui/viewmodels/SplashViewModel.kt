/*
 * Checks whether a stored session exists and, if so, loads the user's data before the splash ends.
 * preLoad reads the stored uuid, asks Requester to check the session on the IO dispatcher, then
 * fetches user info and hands the results to Injector. loadState starts true and is set to false
 * when loading finishes, so observers can leave the splash.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashViewModel
    @Inject
    constructor(
        private val injector: Injector,
        private val sharedManager: SharedManager,
        private val requester: Requester,
    ) : ViewModel() {
        private val _loadState = MutableStateFlow(true)

        val loadState = _loadState.asStateFlow()

        fun preLoad() {
            val uuid = sharedManager.getDetails().uuid
            // An empty uuid means there is no stored session, so no request is made and loadState
            // turns false at once.
            if (uuid.isNotEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    val resultCheck = requester.checkSessions(uuid)
                    // Forget the stored session when the server rejects it
                    if (resultCheck?.success == false) sharedManager.setUuid("")
                    val result = requester.userInfo(uuid)
                    injector.user(result?.user)
                    val subscription = result?.user?.subscription
                    // subscription is null when the result or user is missing; comparing with true
                    // treats null like false and skips the subscriber-only loads.
                    if (subscription == true) {
                        injector.subscription(subscription)
                        injector.dpi(requester.getDpi())
                        // The uuid is read again here rather than reused, so it reflects the
                        // clearing done above when the session check failed.
                        injector.listServers(requester.getServers(sharedManager.getDetails().uuid))
                        requester.downloadAppsList()
                        _loadState.value = false
                    } else _loadState.value = false
                }
            } else {
                _loadState.value = false
            }
        }
    }
