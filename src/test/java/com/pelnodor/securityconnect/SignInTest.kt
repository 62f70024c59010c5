/*
 * UI tests of the email-code sign-in: entering an address, requesting a code, pasting it from the
 * clipboard, confirming, going back, and falling back between server URLs. The private helpers
 * chain together. openSignInAndEnter opens the Account tab and types the address, sendCodeTo also
 * requests the code, paste puts text on the clipboard and taps Paste code, and codeIs checks the
 * code field. Results are checked on the server with sessionKnown and in the app through
 * SharedManager, the Injector and AuthorizationViewModel.
 */
package com.pelnodor.securityconnect

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.AnnotatedString
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.ui.viewmodels.AuthorizationViewModel
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SignInTest : DeviceTestBase() {
    /** Not signed in, the Account tab opens the sign-in screen. */
    private fun openSignInAndEnter(address: String) {
        tab("Account").performClick()
        // Waiting for the intro text makes sure the field exists before it is tapped.
        waitForText("Enter your email to sign in or create an account")
        rule.onNodeWithText("Email").performClick()
        // hasSetTextAction assumes one editable field on screen. Replacement clears any earlier
        // text instead of appending to it.
        rule.onNode(hasSetTextAction()).performTextReplacement(address)
    }

    private fun sendCodeTo(address: String) {
        openSignInAndEnter(address)
        // assertIsEnabled first proves the address passed the app's check before the click.
        rule.onNodeWithText("Get code").assertIsEnabled().performClick()
        waitForText("We sent a 6-digit code to")
        // The code step repeats the address it was sent to.
        rule.onNodeWithText(address).assertIsDisplayed()
    }

    private fun paste(text: String) {
        // The !! fails the test at once if the clipboard service is absent.
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text))
        // Paste code reads the primary clip that was set just before.
        rule.onNodeWithText("Paste code").performClick()
    }

    /**
     * Compares the whole editable text, so codeIs("") means the field is empty.
     */
    private fun codeIs(code: String) =
        rule.onNode(hasSetTextAction())
            .assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(code)))

    @Test
    fun theMailedCodeSignsInAndReturnsToTheTabs() {
        sendCodeTo(email)
        // lastCode returns the code the server last mailed to this address.
        paste(api.lastCode(email))
        rule.onNodeWithText("Confirm").performClick()
        // checkCode waits 1150 ms on the main looper before it leaves; Robolectric's clock moves
        // only when told.
        rule.waitUntil(10_000) {
            // Each poll moves the paused main looper on by 100 ms, so about twelve polls cover the
            // 1150 ms wait. The check then passes once a Home node exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.onAllNodesWithText("Home").fetchSemanticsNodes().isNotEmpty()
        }
        // The stored uuid is the access token the app saved after confirming.
        val stored = SharedManager(context).getDetails().uuid
        assertTrue(sessionKnown(stored))
        // userState holds the user the app loaded after signing in.
        assertEquals(email, injector().userState.value?.email)
    }

    @Test
    fun onlyAValidAddressSendsOnlySixDigitsArePastedAndAWrongCodeStays() {
        // Without an @ the address fails the check, so Get code must stay disabled.
        openSignInAndEnter("not-an-address")
        rule.onNodeWithText("Get code").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextReplacement(email)
        rule.onNodeWithText("Get code").performClick()
        waitForText("We sent a 6-digit code to")

        // Five digits are refused: a toast explains why and the field stays empty.
        paste("12345")
        assertEquals("The clipboard holds no 6-digit code", ShadowToast.getTextOfLatestToast())
        codeIs("")
        // Picks a six-digit code that differs from the mailed one, so it is wrong even if the
        // server mailed 000000.
        val wrong = if (api.lastCode(email) == "000000") "111111" else "000000"
        paste(wrong)
        codeIs(wrong)
        rule.onNodeWithText("Confirm").performClick()
        // codeErrorState turns true once the server rejects the code. The screen stays on the code
        // step and no uuid is stored.
        rule.waitUntil(10_000) { viewModel<AuthorizationViewModel>().codeErrorState.value }
        rule.onNodeWithText("We sent a 6-digit code to").assertIsDisplayed()
        assertEquals("", SharedManager(context).getDetails().uuid)
    }

    @Test
    fun backFirstLeavesTheEmailFieldThenTakesTheCodeStepBackToTheEmailStep() {
        // Sends back through the activity's dispatcher, as the system back key does.
        val back = { rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        openSignInAndEnter(email)
        // The first back only leaves the focused field; the email step stays shown.
        back()
        rule.onNodeWithText("Enter your email to sign in or create an account").assertIsDisplayed()
        rule.onNodeWithText("Get code").performClick()
        waitForText("We sent a 6-digit code to")
        back()
        // The second back leaves the code step, and the address typed earlier is still in the
        // field.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("We sent a 6-digit code to").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Get code").assertIsDisplayed()
        rule.onNode(hasSetTextAction()).assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(email)))
    }

    @Test
    fun withTheStandInDownSendingEndsAfterTryingTheSecondUrl() {
        openSignInAndEnter(email)
        // The port is kept so the server can be started again on it in finally.
        val port = URI(api.baseUrl()).port
        val hosts = ConcurrentLinkedQueue<String>()
        var down: ServerSocket? = null
        api.stop()
        try {
            // Once the stand-in's socket is gone (its close may lag), the port only counts and drops.
            rule.waitUntil(5_000) {
                // Binding fails while the old socket still holds the port, so each poll retries
                // until it succeeds. Only the loopback address is bound.
                runCatching { down = ServerSocket(port, 50, InetAddress.getLoopbackAddress()) }.isSuccess
            }
            val listener = down!!
            // The thread reads each request's headers up to the blank line and records the Host
            // name without its port. It then closes the socket without answering. Closing the
            // listener in finally makes accept throw, and runCatching ends the loop quietly.
            thread {
                runCatching {
                    while (true) listener.accept().use { socket ->
                        socket.getInputStream().bufferedReader().lineSequence().takeWhile { it.isNotEmpty() }
                            .firstOrNull { it.startsWith("Host:") }?.let { hosts += it.substringAfter(":").trim().substringBefore(":") }
                    }
                }
            }
            rule.onNodeWithText("Get code").performClick()
            // Both base URLs are tried: 127.0.0.1 first, then localhost.
            rule.waitUntil(10_000) { "localhost" in hosts }
            // The queue keeps arrival order, so the first host recorded is the first URL tried.
            assertEquals("127.0.0.1", hosts.first())
            // isLoadState turning false means every attempt has ended.
            rule.waitUntil(10_000) { !viewModel<AuthorizationViewModel>().isLoadState.value }
            waitForText("Get code")
            // verificationState stays false because no code step was reached.
            assertFalse(viewModel<AuthorizationViewModel>().verificationState.value)
        } finally {
            down?.close()
            // Starting is retried because the port may not be free right after the close.
            rule.waitUntil(5_000) { runCatching { api.start(port) }.isSuccess }
        }
    }
}
