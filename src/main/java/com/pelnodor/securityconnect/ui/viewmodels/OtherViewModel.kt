/*
 * Exposes the stored user uuid to its screen.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import javax.inject.Inject

class OtherViewModel @Inject constructor(
    private val sharedManager: SharedManager,
) : ViewModel() {

    /**
     * Re-read from SharedManager on each access, so it reflects later changes.
     */
    val uuid: String get() {
        return sharedManager.getDetails().uuid
    }
}
