/*
 * Drives the Account tab of the running app with Compose test finders, against the API server that
 * its base class sets up. The tests cover the user card, the collapsible sessions list, ending
 * another device's session from the alert, logging out with the stored details reset, and the
 * offline message. Server-side checks go through sessionKnown, and stored state is read through
 * SharedManager.
 */
package com.pelnodor.securityconnect

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : DeviceTestBase() {
    private fun openAccount() {
        waitForText("Home")
        tab("Account").performClick()
        // The account screen counts as loaded once the user's email is shown.
        waitForText(email)
    }

    /**
     * The unmerged tree is searched to find the arrow icon's own node, and performScrollTo brings
     * it on screen before the click.
     */
    private fun toggleSessions() =
        rule.onNodeWithContentDescription("Arrow", useUnmergedTree = true).performScrollTo().performClick()

    /** As a user scrolls: to the end, where the last rows sit clear of the bottom bar. */
    private fun scrollToEnd() = rule.onNode(hasScrollAction()).performTouchInput { swipeUp() }

    /**
     * Matching both the text and a click action picks the row itself, not a Text node inside it.
     */
    private fun sessionRow(device: String) = rule.onNode(hasText(device) and hasClickAction())

    @Test
    @StoredToken(subscriberDays = 30)
    fun showsTheUserAndItsSessionsCardOpensAndCloses() {
        openAccount()
        // The card shows only the part of userState's uuid after its last dash.
        rule.onNodeWithText(injector().userState.value!!.uuid.split("-").last()).assertIsDisplayed()
        rule.onNodeWithText("Active").assertIsDisplayed()
        // Matches the subscriberDays of 30 given above.
        rule.onNodeWithText("30").assertIsDisplayed()
        // The list starts collapsed, so this device's row appears only after toggleSessions.
        rule.onAllNodesWithText("robolectric robolectric").assertCountEquals(0)
        toggleSessions()
        sessionRow("robolectric robolectric").performScrollTo().assertIsDisplayed()
        toggleSessions()
        rule.onAllNodesWithText("robolectric robolectric").assertCountEquals(0)
    }

    @Test
    @StoredToken
    fun pullToRefreshShowsANewSessionWhichTheAlertEnds() {
        openAccount()
        rule.onNodeWithText("Not active").assertIsDisplayed()
        // This session exists only on the server until the pull-to-refresh below reloads the list.
        val tablet = signInFromATablet()
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        toggleSessions()
        waitForText("Tablet")
        // The current device's row cannot be tapped, so this device cannot sign itself out from
        // here.
        sessionRow("robolectric robolectric").assertIsNotEnabled()
        scrollToEnd()
        sessionRow("Tablet").assertIsEnabled().performClick()
        waitForText("Tablet: This device will be signed out of your account.")
        rule.onNodeWithText("Confirm").performClick()
        // Waits until no node contains Tablet, which covers both the dialog and the row.
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("Tablet", substring = true).fetchSemanticsNodes().isEmpty()
        }
        // The server dropped only the tablet's session, and this device's token is still known.
        assertFalse(sessionKnown(tablet))
        assertTrue(sessionKnown(token))
    }

    @Test
    @StoredToken
    fun logOutEndsThisSessionClearsTokenAndServerAndOpensSignIn() {
        // Stale server details are stored first, so the test can see the main tab replace them and
        // then see log out clear them.
        SharedManager(context).apply {
            setServerId(2); setServerName("Stale"); setServerCode("NL"); setServerUrl("vless://x")
        }
        // The main tab refreshes the stored server first; log out comes after, as a person's would.
        waitForText("Amsterdam")
        openAccount()
        scrollToEnd()
        rule.onNodeWithText("Log out").performClick()
        waitForText("Enter your email to sign in or create an account")
        assertFalse(sessionKnown(token))
        val details = SharedManager(context).getDetails()
        // Log out resets the uuid and all server fields: empty strings, and -1 for serverId.
        assertEquals(
            listOf("", -1, "", "", ""),
            listOf(details.uuid, details.serverId, details.serverName, details.serverCode, details.serverUrl),
        )
        // Whoever signs in next sees their own details, not those of the user who left.
        val next = "next-$email"
        signIn(next)
        // Pressing back after signIn stored the new token leaves the sign-in screen, and the
        // screen that follows must show only the new email.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText(next)
        rule.onAllNodesWithText(email).assertCountEquals(0)
    }

    @Test
    @StoredToken
    fun withoutANetworkShowsTheOfflineMessage() {
        waitForText("Home")
        // The network is removed after Home has loaded, so the Account tab's own fetch is what
        // reaches the offline path.
        network(present = false)
        tab("Account").performClick()
        waitForText("No internet connection")
        rule.onAllNodesWithText(email).assertCountEquals(0)
    }
}
