/*
 * Carries a single success flag, which Gson reads from the JSON success key.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.scan_qr_code

data class ScanQrCode(
    val success: Boolean
)
