/*
 * Gives device tests a signed-in start and direct access to the test API server and to app
 * internals. The watcher rule has order -2, so it runs outside rules of higher order; its starting
 * hook reads the test's StoredToken annotation and stores a token before the activity starts.
 * standIn sends raw queries to the server, and the other tests build on it through sessionKnown
 * and signInFromATablet. viewModel and injector reach the same objects the running screens use.
 */
package com.pelnodor.securityconnect

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.di.Injector
import com.pelnodor.securityconnect.ui.viewmodels.SplashViewModel
import java.net.URL
import org.junit.Rule
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/** The token stored before MainActivity starts: [email] signed in from this device, or [unknown]. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class StoredToken(val subscriberDays: Int = 0, val unknown: String = "")

/**
 * A test marked [StoredToken] starts signed in, its token stored before MainActivity starts.
 */
abstract class DeviceTestBase : AppTestBase() {
    /**
     * nanoTime gives each test instance its own address, so users created on the shared server
     * never clash between tests.
     */
    val email = "u${System.nanoTime()}@example.com"
    /**
     * Stays empty unless the test is marked StoredToken; then it holds the signed-in token or the
     * unknown value.
     */
    var token = ""

    @get:Rule(order = -2)
    val host = object : TestWatcher() {
        override fun starting(description: Description) {
            // Tests without the annotation return here and start signed out.
            val stored = description.getAnnotation(StoredToken::class.java) ?: return
            // An empty unknown means a real sign-in with the given subscriber days. Otherwise the
            // unknown string is written as the stored uuid without any server call, and it is also
            // kept in token.
            token = if (stored.unknown.isEmpty()) signIn(email, stored.subscriberDays)
            else stored.unknown.also { SharedManager(context).setUuid(it) }
        }
    }

    /** Another device of the same user signs in at the stand-in; returns its token. */
    fun signInFromATablet(): String {
        // Signing in takes two requests. auth makes the server mail a code, which api.lastCode
        // reads back, and verify trades that code for an access token under a second device id.
        standIn("action=auth&mail=$email")
        val code = api.lastCode(email)
        return standIn("action=verify&mail=$email&code=$code&device_id=tablet-1&device_name=Tablet")
            .get("access_token").asString
    }

    /**
     * Builds the URL under api.baseUrl(), reads the whole response body and parses it; a body that
     * is not a JSON object throws.
     */
    fun standIn(query: String): JsonObject =
        JsonParser.parseString(URL("${api.baseUrl()}api/v1/index.php?$query").readText()).asJsonObject

    /**
     * Asks the server whether the token is a live session; success is read as a boolean.
     */
    fun sessionKnown(token: String) = standIn("action=check_session&token=$token").get("success").asBoolean

    /**
     * Reified, so callers write viewModel<T>(). The provider is keyed by class on the activity's
     * store, so it returns the instance the screens already use.
     */
    inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(rule.activity)[T::class.java]

    /** The app's singleton state holder, as the view models are given it. */
    fun injector(): Injector = SplashViewModel::class.java.getDeclaredField("injector")
        .apply { isAccessible = true }.get(viewModel<SplashViewModel>()) as Injector

    /**
     * Requiring a click action picks the bar item rather than other nodes that show the same
     * label.
     */
    fun tab(label: String): SemanticsNodeInteraction = rule.onNode(hasText(label) and hasClickAction())
}
