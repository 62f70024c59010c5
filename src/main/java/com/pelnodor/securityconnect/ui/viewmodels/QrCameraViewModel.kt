/*
 * Sends a scanned QR token, together with the stored uuid, through Requester.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import javax.inject.Inject

class QrCameraViewModel @Inject constructor(
    private val sharedManager: SharedManager,
    private val requester: Requester,
) : ViewModel() {

    /**
     * Returns null when Requester returns null, otherwise the response's success flag.
     */
    suspend fun scanQrCode(qrToken: String): Boolean? =
        requester.scanQrCode(sharedManager.getDetails().uuid, qrToken)?.success
}
