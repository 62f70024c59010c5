/*
 * Wraps one Notification, which Gson reads from the response's notification JSON key.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.push

data class Notifications(
    val notification: Notification
)
