package com.pelnodor.securityconnect

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.work.impl.WorkManagerImpl
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.stub.ApiStandIn
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app as the Android host starts it (App, then MainActivity), pointed at one in-process API
 * stand-in for the whole run. The first base URL is a closed port, so every fresh Requester fails
 * over to the second, the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        val api: ApiStandIn by lazy {
            val server = ApiStandIn(File("stubs/data"))
            server.start(0)
            val closed = ServerSocket(0).use { it.localPort }
            System.setProperty(Requester.API_URLS_PROPERTY, "http://127.0.0.1:$closed/,${server.baseUrl()}")
            server
        }
    }

    init {
        api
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
        rule.waitUntil(timeoutMs) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }
}
