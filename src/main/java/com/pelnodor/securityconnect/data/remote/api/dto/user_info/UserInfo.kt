/*
 * Wraps the user info reply: a success flag plus a User that may be null.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.user_info

data class UserInfo(val success: Boolean, val user: User?)
