/*
 * White-list response model holding flags, a name, an integer quality and a settings string, kept
 * through shrinking by @Keep.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.white_list

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WhiteList(
    val success: Boolean,
    val enabled: Boolean,
    val name: String,
    val quality: Int,
    @SerializedName("wl_settings")
    val wlSettings: String
)
