/*
 * Drives the Connect button from tap to service start against the app's local API server. Each
 * test signs in, stores or leaves out a server choice, and grants or withholds permissions. It
 * then taps Connect and checks which service Intent the app starts, which toast or screen appears
 * and what VpnStatusHub holds. No service runs on its own: a test takes each queued Intent with
 * nextStarted, runs starts with runService and delivers stops by hand through startCommand, so the
 * app sees a state change only once the test has done so.
 */
package com.pelnodor.securityconnect.vpn

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.VpnStatusHub
import com.belvetec.ang.service.V2RayVpnService
import com.pelnodor.securityconnect.tools.dpi.core.DpiProxyCore
import com.pelnodor.securityconnect.tools.dpi.data.AppStatus
import com.pelnodor.securityconnect.tools.dpi.services.DpiVpnService
import com.pelnodor.securityconnect.tools.dpi.services.appStatus
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService

class ConnectTest : VpnTestBase() {
    private fun tapConnect() = rule.onNodeWithText("Connect").performClick()

    /**
     * Loads the profile the app saved in MmkvManager under the GUID carried by the start Intent;
     * each !! fails the test if the extra or the saved config is missing.
     */
    private fun startedProfile(intent: Intent) =
        MmkvManager.decodeServerConfig(intent.getStringExtra(V2RayVpnService.EXTRA_GUID)!!)!!

    @Test
    fun subscriberConnectsToTheChosenServerCountsItsTrafficAndDisconnects() {
        waitForText("Home")
        val token = signIn("connect-chosen@example.com", 30)
        // The choice stores the URL exactly as the server hands it to this token, because that URL
        // is what the app turns into a profile.
        val fi = servers(token).first { it.id == 3 }
        choose(3, fi.serverName, fi.countryCode, fi.vless)
        grantAsUser()
        reenterMain()
        waitForText("Helsinki")
        tapConnect()
        val start = nextStarted()
        assertEquals(V2RayVpnService::class.java.name, start.component?.className)
        // The started profile's address must be the host of the chosen server's URL, which shows
        // the choice, not some default, was used.
        assertEquals("fi1.example.com", startedProfile(start).address)
        // The controller is kept so the later stop Intent can be run on the same service instance.
        val service = runService(V2RayVpnService::class.java, start)
        waitForText("Connected")
        var rx = 0
        // Each round sets the running total of received bytes, not a delta (20,000, then 40,000
        // and so on), and moves the main looper on 100 ms. The wait ends once exactly one label
        // reads 200 Kb and one reads 0.0 B, that is, received traffic is shown and sent traffic
        // stayed at zero.
        rule.waitUntil(10_000) {
            ShadowTrafficStats.setTotalRxBytes(++rx * 20_000)
            // The counters measure over a second of the host's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.onAllNodesWithText("200 Kb").fetchSemanticsNodes().size == 1 &&
                rule.onAllNodesWithText("0.0 B").fetchSemanticsNodes().size == 1
        }

        // Tapping the Connected label is what disconnects; it must queue the V2Ray stop action.
        rule.onNodeWithText("Connected").performClick()
        val stop = nextStarted()
        assertEquals(V2RayVpnService.ACTION_STOP, stop.action)
        // Start id 2 follows the 1 that runService used.
        service.withIntent(stop).startCommand(0, 2)
        waitForText("Connect")
        // After the stop both traffic counters fall back to zero.
        assertEquals(2, rule.onAllNodesWithText("0.00 Mb").fetchSemanticsNodes().size)
    }

    @Test
    fun notificationsAreAskedForOnceAndTheNextTapConnectsWithoutThem() {
        waitForText("Home")
        signIn("connect-no-notifications@example.com", 30)
        // VPN consent is given but, unlike grantAsUser, notifications are not granted, so the
        // first tap has to ask for them.
        ShadowVpnService.setPrepareResult(null)
        reenterMain()
        tapConnect()
        rule.waitUntil(10_000) { shadowOf(rule.activity).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList())
        // While that request is open, nothing may be started.
        assertNull(shadowOf(app).nextStartedService)
        // Denied for good, the system shows no dialog and answers nothing.
        tapConnect()
        // The second tap starts the V2Ray service at once, so the permission is asked for only
        // once.
        assertEquals(V2RayVpnService::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun withoutSignInOrSubscriptionOrUserTheTapGoesNoFurther() {
        waitForText("Home")
        // With permissions granted, only the account checks can stop this tap.
        grantAsUser()
        tapConnect()
        waitForText("Sign in")
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Home")

        // A token the server has no session for: the tap must end in the generic error toast and
        // leave the hub disconnected.
        stored.setUuid("a-token-the-server-does-not-know")
        reenterMain()
        tapConnect()
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Connection error. Please try again." }
        assertEquals(VpnState.DISCONNECTED, VpnStatusHub.state.value)

        // This user is signed in without paid days, so the tap has to lead to the payment screen
        // and start nothing.
        signIn("connect-unpaid@example.com")
        reenterMain()
        tapConnect()
        waitForText("Go to payment")
        assertEquals(VpnState.DISCONNECTED, VpnStatusHub.state.value)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun withoutAChoiceTheFirstAutoConnectServerIsUsedAndWithNoneTheErrorToast() {
        // Builds one servers.json entry. {uuid} is left for the server to fill in for subscribers,
        // and auto sets auto_connect.
        val server = { id: Int, cc: String, auto: Boolean ->
            """{"id": $id, "vless": "{uuid}@$cc.example.com:443?type=tcp#$cc", "server_name": "$cc", "country_code": "${cc.uppercase()}", "quality": 3, "auto_connect": $auto}"""
        }
        waitForText("Home")
        grantAsUser()
        // Server 3 comes first but is not auto-connect. nl is the first auto-connect entry, ahead
        // of gb, so its host must be the one started.
        withServers("[${server(3, "fi", false)}, ${server(2, "nl", true)}, ${server(4, "gb", true)}]") {
            signIn("connect-auto@example.com", 30, it)
            reenterMain()
            tapConnect()
            assertEquals("nl.example.com", startedProfile(nextStarted()).address)
        }
        // The first round's start was never run, so the hub is set back to DISCONNECTED before the
        // second tap.
        VpnStatusHub.setState(VpnState.DISCONNECTED)
        // The only server is not auto-connect, so there is nothing to fall back to: error toast,
        // still disconnected, and no service started.
        withServers("[${server(3, "fi", false)}]") {
            signIn("connect-no-auto@example.com", 30, it)
            reenterMain()
            tapConnect()
            rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Connection error. Please try again." }
            assertEquals(VpnState.DISCONNECTED, VpnStatusHub.state.value)
            assertNull(shadowOf(app).nextStartedService)
        }
    }

    @Test
    fun aUrlThatIsNoVlessUriShowsTheParseToastAndStartsNothing() {
        waitForText("Home")
        grantAsUser()
        // This vless value has no scheme or user part, so the tap must stop at parsing without
        // starting a service.
        withServers("""[{"id": 1, "vless": "de.example.com", "server_name": "DE", "country_code": "DE", "quality": 3, "auto_connect": true}]""") {
            signIn("connect-bad-url@example.com", 30, it)
            reenterMain()
            tapConnect()
            rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Failed to parse VLESS URL" }
            assertEquals(VpnState.DISCONNECTED, VpnStatusHub.state.value)
            assertNull(shadowOf(app).nextStartedService)
        }
    }

    @Test
    fun serverZeroRunsTheDpiServiceWithItsSettingsAndATapStopsIt() {
        waitForText("Home")
        signIn("connect-dpi@example.com", 30)
        // For server id 0 the URL field carries the DPI settings string, which the running service
        // must report back in appStatus.
        val settings = "-Ku -a1 -An -o1 -At,r,s -d1"
        choose(0, "YouTube", "", settings)
        grantAsUser()
        reenterMain()
        tapConnect()
        val start = nextStarted()
        assertEquals(DpiVpnService::class.java.name, start.component?.className)
        val service = runService(DpiVpnService::class.java, start)
        // appStatus pairs the status with the settings the service was started with.
        assertEquals(AppStatus.Running to settings, appStatus)
        assertTrue(DpiProxyCore.isRunning)
        waitForText("Connected")
        rule.onNodeWithText("Connected").performClick()
        val stop = nextStarted()
        assertEquals(DpiVpnService.ACTION_STOP, stop.action)
        waitForText("Connect")
        // A tap before the service has handled its stop starts nothing and leaves the state as it was.
        tapConnect()
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Connection error. Please try again." }
        assertEquals(VpnState.DISCONNECTED, VpnStatusHub.state.value)
        assertNull(shadowOf(app).nextStartedService)
        // The stop is delivered only now, after the second tap, so the core is shown running up to
        // here and halted only by the service's own stop handling.
        service.withIntent(stop).startCommand(0, 2)
        assertEquals(AppStatus.Halted, appStatus.first)
        assertFalse(DpiProxyCore.isRunning)
    }
}
