/*
 * Describes one active session of a user as read from JSON by Gson, with annotated snake_case keys
 * such as created_at mapped to camelCase properties.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.user_info

import com.google.gson.annotations.SerializedName

/**
 * Timestamps and the IP address stay raw strings, with no parsing here.
 */
data class Session(val id: Int, val platform: String,
                   @SerializedName("created_at") val createdAt: String,
                   @SerializedName("last_activity") val lastActivity: String,
                   @SerializedName("ip_address") val ipAddress: String,
                   @SerializedName("device_id") val deviceId: String,
                   @SerializedName("device_name") val deviceName: String)
