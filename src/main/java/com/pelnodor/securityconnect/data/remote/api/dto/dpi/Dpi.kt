/*
 * Gson maps the pi_settings JSON key onto piSettings; the other keys match the property names.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.dpi

import com.google.gson.annotations.SerializedName

data class Dpi (
    val success: Boolean,
    val enabled: Boolean,
    val name: String,
    val quality: Int,
    @SerializedName("pi_settings") val piSettings: String
)
