/*
 * Describes a verification reply, mapping access_token, active_sessions_info and max_sessions onto
 * Kotlin property names.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.verification

import com.google.gson.annotations.SerializedName

/**
 * Only accessToken is nullable; both session counts are plain Ints.
 */
data class Verification(val success: Boolean,
                        @SerializedName("access_token") val accessToken: String?,
                        @SerializedName("active_sessions_info") val activeSessions: Int,
                        @SerializedName("max_sessions") val limitSessions: Int)
