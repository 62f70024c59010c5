/*
 * Gson fills each server from JSON: server_name, country_code and auto_connect map to camel-case
 * properties, and the others match their names.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.servers

import com.google.gson.annotations.SerializedName

data class Server(
    val id: Int,
    val vless: String,
    @SerializedName("server_name") val serverName: String,
    @SerializedName("country_code") val countryCode: String,
    val quality: Int,
    @SerializedName("auto_connect") val autoConnect: Boolean,
)
