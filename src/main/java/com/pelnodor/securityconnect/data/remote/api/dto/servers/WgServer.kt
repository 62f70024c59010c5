/*
 * Describes one server in a list: numeric and string identifiers, display name, country code, a
 * quality score and an auto-connect flag.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.servers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * SerializedName renames keys only for Gson; kotlinx serialization uses the property names as
 * written.
 */
@Serializable
@Keep
data class WgServer(
    val id: Int,
    @SerializedName("server_id")
    val serverId: String,
    val name: String,
    @SerializedName("country_code")
    val countryCode: String,
    val quality: Int,
    @SerializedName("auto_connect")
    val autoConnect: Boolean
)
