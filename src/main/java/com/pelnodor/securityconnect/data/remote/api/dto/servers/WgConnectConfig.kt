/*
 * Carries the reply to a connect request: success and existing flags, the config text, the
 * protocol, and client, user and device identifiers.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.servers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case JSON keys onto these properties.
 */
@Keep
data class WgConnectConfig(
    val success: Boolean,
    val existing: Boolean,
    val config: String,
    @SerializedName("client_id")
    val clientId: String,
    val protocol: String,
    @SerializedName("user_uuid")
    val userUuid: String,
    @SerializedName("device_id")
    val deviceId: String,
)
