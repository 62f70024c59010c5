/*
 * UI tests of the More tab and the screens it opens. They cover the Subscription entry and the
 * support page, the privacy page with its web client, the FAQ, subscription payment, and the debug
 * screen reached through the nav controller. Page loads are checked through each shadow WebView's
 * lastLoadedUrl. Started intents are read from the shadow application, where each
 * nextStartedActivity call takes the oldest one.
 */
package com.pelnodor.securityconnect.extras

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModelProvider
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.tools.CustomWebViewClient
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.viewmodels.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OtherScreenTest : AppTestBase() {
    private val app get() = shadowOf(rule.activity.application)

    /**
     * Polls every WebView in the tree, because the page may load in a view created after the
     * click.
     */
    private fun waitForPage(url: String) =
        rule.waitUntil(10_000) { webViews().any { shadowOf(it).lastLoadedUrl == url } }

    @Test
    fun subscriptionEntryOnlyWhenSignedInAndSupportOpensWithTheStoredUuid() {
        // Signed out, the list has no Subscription entry but shows the version line.
        openTab("More")
        waitForText("FAQ")
        rule.onNodeWithText("Subscription").assertDoesNotExist()
        rule.onNodeWithText("Version: 0.2.8").assertExists()
        // signIn returns the stored token, and the support page URL must carry it as uuid.
        val token = signIn("other-${System.nanoTime()}@example.com")
        // Leaving More and opening it again shows it with the signed-in state.
        openTab("Home")
        openTab("More")
        waitForText("Subscription")
        // performScrollTo brings an entry below the fold into view before the click.
        rule.onNodeWithText("Support").performScrollTo().performClick()
        waitForPage("https://app.example/support/?uuid=$token")
    }

    @Test
    fun privacyPageLoadsInTheWebViewWhoseClientHandsOtherSchemesToAnApp() {
        openTab("More")
        rule.onNodeWithText("Privacy policy").performScrollTo().performClick()
        waitForPage("https://app.example/privacy/")
        // single asserts that exactly one WebView exists.
        val view = webViews().single()
        val client = shadowOf(view).webViewClient as CustomWebViewClient
        // A minimal request: only the URL varies, always for the main frame and with a gesture.
        fun open(url: String) = client.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // http and https links return false, so the WebView loads them itself.
        assertFalse(open("https://app.example/terms/"))
        assertFalse(open("http://app.example/"))
        // Registers an activity that handles VIEW intents for the tg scheme, so the intent
        // resolves.
        val messenger = ComponentName("org.example.messenger", "org.example.messenger.Open")
        shadowOf(rule.activity.packageManager).run {
            addActivityIfNotPresent(messenger)
            addIntentFilterForActivity(messenger, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("tg")
            })
        }
        // Other schemes return true and go out as an ACTION_VIEW intent carrying the same URL.
        assertTrue(open("tg://resolve?domain=support"))
        val handed = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, handed.action)
        assertEquals("tg://resolve?domain=support", handed.dataString)
        // With no app for the scheme the call still returns true, but nothing is started.
        assertTrue(open("unknown-scheme://x"))
        assertNull(app.nextStartedActivity)
        // Back leaves the page and returns to the More list.
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("FAQ")
    }

    @Test
    fun faqListsFiveQuestionsEachOpeningItsAnswer() {
        openTab("More")
        rule.onNodeWithText("FAQ").performClick()
        val res = rule.activity.resources
        listOf(
            R.string.faq_screen_1_1 to R.string.faq_screen_1_2, R.string.faq_screen_2_1 to R.string.faq_screen_2_2,
            R.string.faq_screen_3_1 to R.string.faq_screen_3_2, R.string.faq_screen_4_1 to R.string.faq_screen_4_2,
            R.string.faq_screen_5_1 to R.string.faq_screen_5_2,
        ).forEach { (question, answer) ->
            waitForText(res.getString(question))
            // Each answer stays hidden until its question is tapped.
            rule.onNodeWithText(res.getString(answer)).assertDoesNotExist()
            rule.onNodeWithText(res.getString(question)).performScrollTo().performClick()
            // An opened answer may lie below the fold, so it is scrolled to before the check.
            rule.onNodeWithText(res.getString(answer)).performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun subscriptionPaysTheFirstOfferUntilAnotherIsChosen() {
        signIn("plans-${System.nanoTime()}@example.com")
        openTab("More")
        rule.onNodeWithText("Subscription").performClick()
        // The 12 months offer marks the offers as loaded.
        waitForText("12 months")
        rule.onNodeWithText("Go to payment").performClick()
        // With no choice made, payment opens for the 1m plan.
        val first = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, first.action)
        // The stand-in adds the user's uuid only when sp.php is asked with a valid stored token.
        assertTrue(first.dataString!!, first.dataString!!.startsWith("https://pay.example.com/checkout?plan=1m&uuid="))
        // To the end, where the offers sit clear of the overlaid payment bar.
        repeat(2) { rule.onNode(hasScrollAction()).performTouchInput { swipeUp() } }
        // onFirst is used because the label can match more than one node.
        rule.onAllNodesWithText("6 months").onFirst().performClick()
        rule.onNodeWithText("Go to payment").performClick()
        val chosen = app.nextStartedActivity.dataString!!
        assertTrue(chosen, chosen.startsWith("https://pay.example.com/checkout?plan=6m&uuid="))
    }

    @Test
    fun debugScreenShowsTheStoredTokenAndLastTickTime() {
        waitForText("Home")
        val token = signIn("debug-${System.nanoTime()}@example.com")
        // Sets a known tick time so the debug screen has a value to show.
        ViewModelProvider(rule.activity)[MainViewModel::class.java].setLastTickTime(1_700_000_000_123)
        // Navigation runs on the UI thread, where NavController expects its calls.
        rule.runOnUiThread { appNavController().navigate(Route.DebugScreen) }
        waitForText(token)
        rule.onNodeWithText("Last Tick Time").assertExists()
        // The tick time is shown as its raw number of milliseconds.
        rule.onNodeWithText("1700000000123").assertExists()
    }
}
