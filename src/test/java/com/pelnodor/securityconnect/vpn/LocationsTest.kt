/*
 * Checks the locations screen and how it feeds the main screen. A picked server is saved through
 * SharedManager and shown on Home, and picking Auto clears the choice. The YouTube entry is listed
 * only after sign-in. Picking a new server while connected stops the V2Ray service and starts it
 * again exactly once. storedChoice reads the four saved fields back as one list so each test
 * compares them in a single assert.
 */
package com.pelnodor.securityconnect.vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.service.V2RayVpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LocationsTest : VpnTestBase() {
    /**
     * Waiting for Auto marks the list as loaded; the list is then scrolled to the named row,
     * because a row off screen cannot be clicked.
     */
    private fun pick(name: String) {
        waitForText("Auto")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(name))
        rule.onNodeWithText(name).performClick()
    }

    private fun storedChoice() = stored.getDetails().run { listOf<Any>(serverId, serverName, serverCode, serverUrl) }

    @Test
    fun aChoiceIsStoredAndShownOnTheMainScreen() {
        waitForText("Home")
        val token = signIn("locations-choice@example.com", 30)
        reenterMain()
        rule.onNodeWithText("Choose a location").performClick()
        waitForText("Frankfurt")
        rule.onNodeWithText("Auto").assertIsDisplayed()
        rule.onNodeWithText("YouTube").assertIsDisplayed()
        pick("Tokyo")
        waitForText("Home")
        waitForText("Tokyo")
        rule.onNodeWithContentDescription("Server Image").assertIsDisplayed()
        val jp = servers(token).first { it.id == 5 }
        // Tokyo is server 5, and the saved URL must equal the one served to this token.
        assertEquals(listOf<Any>(5, "Tokyo", "JP", jp.vless), storedChoice())

        rule.onNodeWithText("Tokyo").performClick()
        pick("Auto")
        waitForText("Choose a location")
        // Auto stores -1 and empty strings, and the main screen falls back to its prompt.
        assertEquals(listOf<Any>(-1, "", "", ""), storedChoice())
    }

    @Test
    fun theDpiCardShowsWhenItsEntryIsEnabledAndItsChoiceIsStored() {
        waitForText("Home")
        rule.onNodeWithText("Choose a location").performClick()
        waitForText("Frankfurt")
        // Before sign-in the list has no YouTube entry.
        assertTrue(rule.onAllNodesWithText("YouTube").fetchSemanticsNodes().isEmpty())
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        signIn("locations-dpi@example.com", 30)
        rule.onNodeWithText("Choose a location").performClick()
        pick("YouTube")
        waitForText("Home")
        rule.onNodeWithContentDescription("YouTube Image").assertIsDisplayed()
        // The DPI entry is stored with id 0, an empty code and its settings string in the URL
        // field.
        assertEquals(listOf<Any>(0, "YouTube", "", "-Ku -a1 -An -o1 -At,r,s -d1"), storedChoice())
    }

    @Test
    fun chosenWhileConnectedItReconnectsOnce() {
        waitForText("Home")
        val token = signIn("locations-reconnect@example.com", 30)
        val fi = servers(token).first { it.id == 3 }
        choose(3, fi.serverName, fi.countryCode, fi.vless)
        grantAsUser()
        reenterMain()
        waitForText("Helsinki")
        rule.onNodeWithText("Connect").performClick()
        val service = runService(V2RayVpnService::class.java, nextStarted())
        waitForText("Connected")

        // Picking while connected must first queue a stop for the running service.
        rule.onNodeWithText("Helsinki").performClick()
        pick("Amsterdam")
        val stop = nextStarted()
        assertEquals(V2RayVpnService.ACTION_STOP, stop.action)
        // The new server's start is queued only after the stop has been handled.
        service.withIntent(stop).startCommand(0, 2)
        val start = nextStarted()
        val guid = start.getStringExtra(V2RayVpnService.EXTRA_GUID)!!
        assertEquals("nl1.example.com", MmkvManager.decodeServerConfig(guid)!!.address)
        runService(V2RayVpnService::class.java, start)
        waitForText("Connected")
        waitForText("Amsterdam")
        // The stored connect flag is cleared, so entering Home again has no reason to connect.
        assertFalse(stored.getDetails().connect)

        // Re-entering Home and waiting a second lets any pending auto-connect fire. None may, and
        // the screen must still show Connected, which is what makes the reconnect happen once.
        reenterMain()
        Thread.sleep(1_000)
        rule.waitForIdle()
        assertNull(shadowOf(app).nextStartedService)
        rule.onNodeWithText("Connected").assertIsDisplayed()
    }
}
