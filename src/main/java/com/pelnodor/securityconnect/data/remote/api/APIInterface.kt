/*
 * Retrofit contract for the app's backend: each suspend method issues a GET carrying a Platform:
 * android header, with query parameters holding the action name, email, token or device id. Most
 * account calls share the api/v1/index.php path and differ only by the default action value, so
 * callers normally pass just the remaining arguments. Responses map onto DTO types;
 * terminateSession and logOut return Unit, while testServers exposes the raw ResponseBody.
 */
package com.pelnodor.securityconnect.data.remote.api

import com.pelnodor.securityconnect.data.remote.api.dto.authorization.Authorization
import com.pelnodor.securityconnect.data.remote.api.dto.check_session.CheckSession
import com.pelnodor.securityconnect.data.remote.api.dto.dpi.Dpi
import com.pelnodor.securityconnect.data.remote.api.dto.offer.Offer
import com.pelnodor.securityconnect.data.remote.api.dto.push.Notifications
import com.pelnodor.securityconnect.data.remote.api.dto.scan_qr_code.ScanQrCode
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.data.remote.api.dto.user_info.UserInfo
import com.pelnodor.securityconnect.data.remote.api.dto.verification.Verification

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface APIInterface {

    /**
     * First step of email login; verification then sends the same mail together with a code and
     * the device's id and name.
     */
    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun authorization(
        @Query("action") action: String = "auth",
        @Query("mail") email: String,
    ): Authorization

    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun verification(
        @Query("action") action: String = "verify",
        @Query("mail") email: String,
        @Query("code") code: String,
        @Query("device_id") deviceUUID: String,
        @Query("device_name") deviceName: String,
    ): Verification

    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun checkSessions(
        @Query("action") action: String = "check_session",
        @Query("token") token: String,
    ): CheckSession

    /**
     * The token query key is filled from the argument named uuid, here and in scanQrCode and
     * logOut.
     */
    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun terminateSession(
        @Query("action") action: String = "terminate_session",
        @Query("token") uuid: String,
        @Query("session_id") sessionId: Int,
    )

    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun userInfo(
        @Query("action") action: String = "user_info",
        @Query("token") token: String,
    ): UserInfo

    @Headers("Platform: android")
    @GET("api/sp.php")
    suspend fun getOffer(
        @Query("uuid") uuid: String,
    ): List<Offer>

    /**
     * getServers and testServers call the same path with the same query and differ only in how the
     * reply is returned.
     */
    @Headers("Platform: android")
    @GET("api/connect/")
    suspend fun getServers(
        @Query("id") uuid: String,
    ): List<Server>

    @Headers("Platform: android")
    @GET("api/connect/")
    suspend fun testServers(
        @Query("id") uuid: String,
    ): ResponseBody

    /**
     * Declared nullable, so callers use safe calls on both the result and its notification field.
     */
    @Headers("Platform: android")
    @GET("api/push/")
    suspend fun push(
        @Query("uuid") uuid: String,
    ): Notifications?

    @Headers("Platform: android")
    @GET("api/pi/")
    suspend fun getDpi(
        @Query("device_id") deviceUUID: String,
    ): Dpi

    /**
     * Unlike the account calls this targets api/ directly, confirming the QR token for the account
     * token passed as uuid.
     */
    @Headers("Platform: android")
    @GET("api/")
    suspend fun scanQrCode(
        @Query("action") action: String = "confirm_qr_auth",
        @Query("token") uuid: String,
        @Query("qr_token") qrToken: String,
    ): ScanQrCode

    /**
     * With a Unit return the body is not read, so only HTTP or network failures surface, as
     * exceptions.
     */
    @Headers("Platform: android")
    @GET("api/v1/index.php")
    suspend fun logOut(
        @Query("action") action: String = "logout",
        @Query("token") uuid: String,
    )
}
