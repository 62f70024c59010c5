package com.pelnodor.securityconnect.data.remote.api.dto.push

/**
 * One push message; the JSON keys title and message match the property names.
 */
data class Notification(
    val title: String,
    val message: String
)
