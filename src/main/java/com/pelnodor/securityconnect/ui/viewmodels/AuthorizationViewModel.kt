/*
 * Runs a two-step email sign-in for the UI through state flows. sendCode sends the entered email
 * and sets verificationState from the server's success flag. checkCode then submits the email and
 * code; on success it saves the access token, loads the user and, for subscribed users, the dpi,
 * server list and app list into the injector. isLoadState is true while either request runs, and
 * the input fields are cleared only after a successful check.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthorizationViewModel @Inject constructor(
    private val injector: Injector,
    private val requester: Requester,
    private val sharedManager: SharedManager,
) : ViewModel() {
    private val _emailTextState = MutableStateFlow("")
    val emailTextState: StateFlow<String> = _emailTextState.asStateFlow()
    private val _codeTextState = MutableStateFlow("")
    val codeTextState: StateFlow<String> = _codeTextState.asStateFlow()
    private val _isLoadState = MutableStateFlow(false)
    val isLoadState: StateFlow<Boolean> = _isLoadState.asStateFlow()
    private val _verificationState = MutableStateFlow(false)
    val verificationState: StateFlow<Boolean> = _verificationState.asStateFlow()
    private val _codeErrorState = MutableStateFlow(false)
    val codeErrorState: StateFlow<Boolean> = _codeErrorState.asStateFlow()
    private val _codeSuccessState = MutableStateFlow(false)
    val codeSuccessState: StateFlow<Boolean> = _codeSuccessState.asStateFlow()
    fun emailText(emailText: String) {
        _emailTextState.value = emailText
    }

    fun codeText(codeText: String) {
        _codeTextState.value = codeText
    }

    fun verification(verification: Boolean) {
        _verificationState.value = verification
    }

    fun sendCode() {
        viewModelScope.launch(Dispatchers.IO) {
            _isLoadState.value = true
            // A null response leaves verificationState as it was, so the screen stays on the email
            // step.
            val responseAuth = requester.authorization(emailTextState.value)
            if (responseAuth != null) {
                verification(responseAuth.success)
            }
            _isLoadState.value = false
        }
    }

    fun codeError(codeError: Boolean) {
        _codeErrorState.value = codeError
    }

    /**
     * onVerify is only ever called with true. A null response just ends loading, and a rejected
     * code sets codeErrorState, which stays true until codeError(false) is called.
     */
    fun checkCode(onVerify: (Boolean) -> Unit) {
        viewModelScope.launch {
            _isLoadState.value = true
            val resp =
                requester.verification(email = _emailTextState.value, code = _codeTextState.value)
            if (resp == null) {
                _isLoadState.value = false
                return@launch
            }
            if (!resp.success) {
                codeError(true)
                _isLoadState.value = false
                return@launch
            }
            _codeSuccessState.value = true
            val token: String? = resp.accessToken
            // With no token, nothing is stored or fetched, yet onVerify(true) still runs below.
            token?.let {
                sharedManager.setUuid(it)
                val respUserInfo = requester.userInfo(token = it)
                val user = respUserInfo?.user
                injector.user(user)
                val subscription: Boolean? = user?.subscription
                // Comparing to true also covers a null user or a null flag.
                if (subscription == true) {
                    injector.subscription(subscription)
                    injector.dpi(requester.getDpi())
                    injector.listServers(requester.getServers(uuid = it))
                    requester.downloadAppsList()
                }
            }
            // codeSuccessState stays true for 1150 ms before onVerify, then 100 ms more, so the
            // fields are cleared only after the callback.
            delay(1150)
            onVerify(true)
            delay(100)
            _codeSuccessState.value = false
            _codeTextState.value = ""
            _emailTextState.value = ""
            _isLoadState.value = false
        }
    }

}
