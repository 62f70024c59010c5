package com.pelnodor.securityconnect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.di.Injector
import com.pelnodor.securityconnect.ui.viewmodels.SplashViewModel
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The token stored before MainActivity starts: [email] signed in from this device, or [unknown]. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class StoredToken(val subscriberDays: Int = 0, val unknown: String = "")

/**
 * The host as a phone gives it (a phone-sized screen, an ANDROID_ID, a validated network), set up
 * before the base rule launches MainActivity; a test marked [StoredToken] starts signed in, its
 * token stored as the sign-in screen stores it.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class DeviceTestBase : AppTestBase() {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val email = "u${System.nanoTime()}@example.com"
    var token = ""

    @get:Rule(order = -2)
    val host = object : TestWatcher() {
        override fun starting(description: Description) {
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2a9e1b7d4c36")
            network(present = true)
            val stored = description.getAnnotation(StoredToken::class.java) ?: return
            if (stored.subscriberDays > 0) api.setSubscriber(email, stored.subscriberDays)
            token = stored.unknown.ifEmpty { signInFromThisDevice() }
            SharedManager(context).setUuid(token)
        }
    }

    /** Present: the active network validated for internet; absent: no active network. */
    fun network(present: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(present)
        if (!present) return
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Through the app's own client, as the sign-in screen does; returns the access token. */
    fun signInFromThisDevice(): String = runBlocking {
        val requester = Requester(context)
        requester.authorization(email)
        requester.verification(email, api.lastCode(email))!!.accessToken!!
    }

    /** Another device of the same user signs in at the stand-in; returns its token. */
    fun signInFromATablet(): String {
        standIn("action=auth&mail=$email")
        val code = api.lastCode(email)
        return standIn("action=verify&mail=$email&code=$code&device_id=tablet-1&device_name=Tablet")
            .get("access_token").asString
    }

    fun standIn(query: String): JsonObject =
        JsonParser.parseString(URL("${api.baseUrl()}api/v1/index.php?$query").readText()).asJsonObject

    fun sessionKnown(token: String) = standIn("action=check_session&token=$token").get("success").asBoolean

    inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(rule.activity)[T::class.java]

    /** The app's singleton state holder, as the view models are given it. */
    fun injector(): Injector = SplashViewModel::class.java.getDeclaredField("injector")
        .apply { isAccessible = true }.get(viewModel<SplashViewModel>()) as Injector

    fun tab(label: String): SemanticsNodeInteraction = rule.onNode(hasText(label) and hasClickAction())
}
