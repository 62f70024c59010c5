/*
 * Describes the account part of the user info reply, with its sessions nested as Session objects
 * under the active_sessions key.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.user_info

import com.google.gson.annotations.SerializedName

/**
 * The mail key fills email, and subscription_days arrives as a string rather than a number.
 */
data class User(val id: Int,
                @SerializedName("mail") val email: String,
                val uuid: String,
                @SerializedName("subscription_days") val subscriptionDays: String,
                @SerializedName("has_subscription") val subscription: Boolean,
                @SerializedName("active_sessions") val sessions: List<Session>)
