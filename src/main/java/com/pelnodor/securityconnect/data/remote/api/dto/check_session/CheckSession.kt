/*
 * Holds the single success flag a session check response carries.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.check_session

data class CheckSession(
    val success: Boolean
)
