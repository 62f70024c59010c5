package com.pelnodor.securityconnect.data.remote.api.dto.authorization

/**
 * Only success is mapped: whether the server sent a code to the given mail.
 */
data class Authorization(
    val success: Boolean
)
