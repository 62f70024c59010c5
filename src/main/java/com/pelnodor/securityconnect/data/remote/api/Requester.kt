/*
 * Sends all of the app's remote calls through one injected singleton, which picks a base URL from
 * a fixed list and moves to the next one when a request throws. Each API method builds a Retrofit
 * proxy for the current startUrl and calls it. On any exception it advances startUrl through
 * updateAPI and calls itself again, until the list runs out. Because startUrl persists between
 * calls, the URL that last worked is tried first next time.
 */
package com.pelnodor.securityconnect.data.remote.api

import android.content.Context
import android.util.Log
import com.pelnodor.securityconnect.data.remote.api.dto.authorization.Authorization
import com.pelnodor.securityconnect.data.remote.api.dto.check_session.CheckSession
import com.pelnodor.securityconnect.data.remote.api.dto.dpi.Dpi
import com.pelnodor.securityconnect.data.remote.api.dto.offer.Offer
import com.pelnodor.securityconnect.data.remote.api.dto.push.Notifications
import com.pelnodor.securityconnect.data.remote.api.dto.scan_qr_code.ScanQrCode
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.data.remote.api.dto.user_info.UserInfo
import com.pelnodor.securityconnect.data.remote.api.dto.verification.Verification
import com.pelnodor.securityconnect.tools.getDeviceName
import com.pelnodor.securityconnect.tools.getDeviceUUID
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class Requester @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * One client is shared by every proxy built below, so all API calls get these 60-second
     * timeouts; downloadAppsList uses a plain HttpURLConnection instead.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Every entry must end with a slash, because Retrofit rejects a base URL without one and
     * downloadAppsList appends its path directly.
     */
    private var startUrl = URL_LIST.first()

    /**
     * A new proxy is built on each call, and the default argument is read at call time, so a retry
     * after updateAPI reaches the new base URL.
     */
    private fun retrofitBuilder(url: String = startUrl): APIInterface {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(APIInterface::class.java)
    }

    // Switches to the next base URL; wraps around to the first one and reports false after the last.
    private fun updateAPI(): Boolean {
        // With two URLs, index 0 moves to index 1 and returns true, so the caller retries once;
        // index 1 resets to index 0 and returns false, so the caller stops. A chain starting at
        // index 1 therefore makes only one attempt.
        val index = URL_LIST.indexOf(startUrl)
        return if (index == URL_LIST.lastIndex) {
            startUrl = URL_LIST.first()
            false
        } else {
            startUrl = URL_LIST[index + 1]
            true
        }

    }

    /**
     * Uses the current base URL only, with no failover; copying into the .tmp file first means an
     * interrupted download leaves the previous list in place.
     */
    suspend fun downloadAppsList() = withContext(Dispatchers.IO) {
        try {
            val tmp = File(context.filesDir, "direct_android.txt.tmp")
            val fin = File(context.filesDir, "direct_android.txt")
            val connection = URL("${startUrl}api/route/direct_android.txt").openConnection() as HttpURLConnection
            connection.inputStream.use { fileIn ->
                FileOutputStream(tmp).use { fileOut -> fileIn.copyTo(fileOut) }
            }
            tmp.renameTo(fin)

        } catch (e: Exception) {
            // download failures are ignored
        }
    }


    suspend fun authorization(email: String): Authorization? {
        try {
            return retrofitBuilder().authorization(email = email)
        } catch (e: Exception) {
            // Each recursion level advances startUrl, so the depth is bounded by the number of
            // URLs after the current one.
            if (updateAPI()) {
                return authorization(email)
            }
        }
        return null
    }


    suspend fun verification(email: String, code: String): Verification? {
        try {
            // Besides the email and code, the request carries this device's UUID and name from the
            // tools helpers.
            return retrofitBuilder().verification(
                email = email,
                code = code,
                deviceUUID = getDeviceUUID(context),
                deviceName = getDeviceName()
            )
        } catch (e: Exception) {
            if (updateAPI()) {
                return verification(email, code)
            }
        }
        return null
    }

    suspend fun userInfo(token: String): UserInfo? {
        try {
            return retrofitBuilder().userInfo(token = token)
        } catch (e: Exception) {
            if (updateAPI()) {
                return userInfo(token)
            }
        }
        return null
    }


    suspend fun checkSessions(token: String): CheckSession? {
        try {
            return retrofitBuilder().checkSessions(token = token)
        } catch (e: Exception) {
            if (updateAPI()) {
                return checkSessions(token)
            }
        }
        return null
    }

    /**
     * Once every remaining URL fails, the exception is dropped and the call simply returns.
     */
    suspend fun logOut(uuid: String) {
        try {
            retrofitBuilder().logOut(uuid = uuid)
        } catch (e: Exception) {
            if (updateAPI()) {
                logOut(uuid)
            }
        }
    }

    suspend fun terminateSession(uuid: String, sessionId: Int) {
        try {
            retrofitBuilder().terminateSession(uuid = uuid, sessionId = sessionId)
        } catch (e: Exception) {
            if (updateAPI()) {
                terminateSession(uuid, sessionId)
            }
        }
    }

    suspend fun getDpi(): Dpi? {
        try {
            return retrofitBuilder().getDpi(getDeviceUUID(context))
        } catch (e: Exception) {
            if (updateAPI()) {
                return getDpi()
            }
        }
        return null
    }

    /**
     * Running out of URLs yields an empty list here, and in getOffer, rather than null.
     */
    suspend fun getServers(uuid: String): List<Server> {
        try {
            return retrofitBuilder().getServers(uuid)
        } catch (e: Exception) {
            if (updateAPI()) {
                return getServers(uuid)
            }
        }
        return listOf()
    }

    /**
     * Makes a single attempt with no failover; the raw response body only goes to the debug log.
     */
    suspend fun testServers(uuid: String) {
        try {
            val result = retrofitBuilder().testServers(uuid)
            Log.d("Requester", result.string())
        } catch (e: Exception) {
            // test failures are ignored
        }
    }

    suspend fun getOffer(uuid: String): List<Offer> {
        try {
            return retrofitBuilder().getOffer(uuid)
        } catch (e: Exception) {
            if (updateAPI()) {
                return getOffer(uuid)
            }
        }
        return listOf()
    }

    suspend fun scanQrCode(uuid: String, qrToken: String): ScanQrCode? {
        try {
            return retrofitBuilder().scanQrCode(uuid = uuid, qrToken = qrToken)
        } catch (e: Exception) {
            if (updateAPI()) {
                return scanQrCode(uuid, qrToken)
            }
        }
        return null
    }

    suspend fun push(uuid: String): Notifications? {
        try {
            return retrofitBuilder().push(uuid)
        } catch (e: Exception) {
            if (updateAPI()) {
                // An exception from the nested call escapes this catch block, so the caller sees
                // the error from the last URL tried.
                return push(uuid)
            }
            // Failing on every base URL reaches the worker as an error, which it retries.
            throw e
        }
    }

    companion object {
        /**
         * Read once when the class is initialised, so the property has to be set before Requester
         * is first used; the split does not trim, so any spaces stay in the URLs.
         */
        private val URL_LIST = System.getProperty(API_URLS_PROPERTY)?.split(",")
            ?: listOf("https://primary-api.example/", "https://reserve-api.example/")

        /**
         * When set, replaces URL_LIST with its comma-separated base URLs (e.g. a local stand-in).
         */
        const val API_URLS_PROPERTY = "securityconnect.api.urls"
    }
}
