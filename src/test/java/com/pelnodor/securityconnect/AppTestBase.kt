/*
 * Base for Robolectric tests that launch MainActivity through a Compose rule, against one
 * in-process ApiStandIn server. Before each launch, an outer rule gives the host a new device ID
 * and a working network. After each test, WorkManager's static instance is cleared so the next App
 * can initialize it again. Helpers wait for text, switch the network on or off, and sign in
 * through the app's own Requester.
 */
package com.pelnodor.securityconnect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.work.impl.WorkManagerImpl
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.stub.ApiStandIn
import java.io.File
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app as the Android host starts it (App, then MainActivity), pointed at one in-process API
 * stand-in for the whole run, under two base URLs (127.0.0.1 and localhost), so that a failover
 * can be told from the first try. The host is set up as a phone gives it: a phone-sized screen,
 * an ANDROID_ID of this test's device and a validated network.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTestBase {
    companion object {
        /**
         * lazy on the companion, so the server starts at most once, on first access, and is shared
         * by every test class built on this base.
         */
        val api: ApiStandIn by lazy {
            val server = ApiStandIn(File("stubs/data"))
            server.start(0)
            // The port is read back from baseUrl, so the second URL uses the same port the server
            // started on.
            val port = URI(server.baseUrl()).port
            // Both URLs name one server, separated by a comma; the property is set before any App
            // or Requester reads it.
            System.setProperty(Requester.API_URLS_PROPERTY, "${server.baseUrl()},http://localhost:$port/")
            server
        }
    }

    init {
        // Reading api in the constructor starts the server before the rules run, and so before the
        // activity launches.
        api
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Order -3 makes this rule wrap the Compose rule, so the device ID and network are in place
     * before MainActivity starts.
     */
    @get:Rule(order = -3)
    val phone = object : TestWatcher() {
        override fun starting(description: Description) {
            // The first 16 characters of a random UUID, so each test appears to the server as a
            // new device.
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().take(16))
            network(present = true)
        }
    }

    @get:Rule
    val rule: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> =
        createAndroidComposeRule<MainActivity>()

    /**
     * App initializes WorkManager itself; each test has a new App, so the last one is let go
     * (initialize would otherwise reuse the default instance, built with the first App's factory).
     */
    @After
    fun releaseWorkManager() {
        WorkManagerImpl.getInstance()?.closeDatabase()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    fun waitForText(text: String, timeoutMs: Long = 10_000) {
        // Polls the semantics tree until some node's text equals this text exactly, or fails after
        // timeoutMs.
        rule.waitUntil(timeoutMs) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Present: the active network validated for internet; absent: no active network. */
    fun network(present: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(present)
        if (!present) return
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the current active network, so connectivity checks find
        // it validated.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Signs in through the app's own Requester (the mailed code) and stores the token as the app does. */
    fun signIn(email: String, subscriberDays: Int = 0, server: ApiStandIn = api): String = runBlocking {
        val requester = Requester(context)
        requester.authorization(email)
        // lastCode reads the code the server issued for this email, and the !! fail the test if
        // verification returns no token.
        val token = requester.verification(email, server.lastCode(email))!!.accessToken!!
        SharedManager(context).setUuid(token)
        // Days are granted only after the token exists; the default 0 grants none.
        if (subscriberDays > 0) server.setSubscriber(email, subscriberDays)
        token
    }
}
