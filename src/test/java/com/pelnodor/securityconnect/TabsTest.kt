/*
 * Checks that the bottom bar switches between Home, Account and More for a signed-in user. shown
 * waits for the chosen tab's text. Then, for every tab, it checks that the tab's text is present
 * exactly when that tab is the chosen one, and that its bar item carries the matching content
 * description.
 */
package com.pelnodor.securityconnect

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test

class TabsTest : DeviceTestBase() {
    /** Only the chosen tab's screen is shown, and only its bar item carries the active icon. */
    private fun shown(label: String) {
        // Account is recognised by the user's email, which is why the test needs the StoredToken
        // sign-in.
        val content = mapOf("Home" to "Choose a location", "Account" to email, "More" to "FAQ")
        waitForText(content.getValue(label))
        for ((tab, text) in content) {
            // The tab name is the assertion message, so a failure names the tab whose presence was
            // wrong.
            assertEquals(tab, tab == label, rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty())
            tab(tab).assert(hasContentDescription(if (tab == label) "Active Bottom Icon" else "Bottom Icon"))
        }
    }

    @Test
    @StoredToken
    fun theBottomBarSwitchesMainAccountAndOtherAndMarksTheOneShown() {
        // Home is shown first, right after the splash; the cycle ends back on Home.
        shown("Home")
        tab("Account").performClick()
        shown("Account")
        tab("More").performClick()
        shown("More")
        tab("Home").performClick()
        shown("Home")
    }
}
