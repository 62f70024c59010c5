/*
 * Checks what the main screen draws from stored choices alone, with no sign-in: the Global
 * placeholder and two zero traffic counters when nothing is chosen, a server image for a chosen
 * server, and the YouTube image for server id 0.
 */
package com.pelnodor.securityconnect.vpn

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Assert.assertEquals
import org.junit.Test

class MainScreenTest : VpnTestBase() {
    @Test
    fun showsTheStoredServerWithItsFlagOrThePlaceholderAndZeroTraffic() {
        waitForText("Choose a location")
        rule.onNodeWithContentDescription("Global").assertIsDisplayed()
        assertEquals(2, rule.onAllNodesWithText("0.00 Mb").fetchSemanticsNodes().size)

        // The URL is left empty, which shows that the name and image are drawn without it.
        choose(3, "Helsinki", "FI", "")
        reenterMain()
        waitForText("Helsinki")
        rule.onNodeWithContentDescription("Server Image").assertIsDisplayed()
    }

    @Test
    fun showsTheYouTubeImageForServerZero() {
        waitForText("Home")
        choose(0, "YouTube", "", "-Ku -a1")
        reenterMain()
        waitForText("YouTube")
        rule.onNodeWithContentDescription("YouTube Image").assertIsDisplayed()
    }
}
