/*
 * Exposes stored Details to a debug screen: detailsState starts as null and is filled only when
 * getDetails is called.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.pelnodor.securityconnect.data.local.shared_manager.Details
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DebugViewModel @Inject constructor(
    private val sharedManager: SharedManager,
) : ViewModel() {
    private val _detailsState = MutableStateFlow<Details?>(null)
    val detailsState = _detailsState.asStateFlow()
    /**
     * Each call reads SharedManager again on the caller's thread and replaces the previous value.
     */
    fun getDetails() {
        _detailsState.value = sharedManager.getDetails()
    }
}
