package com.pelnodor.securityconnect.extras

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.ui.viewmodels.AuthorizationViewModel

/** Signs a new user in through the app's own AuthorizationViewModel; returns the token it stored. */
fun AppTestBase.signIn(email: String): String {
    // A device has an ANDROID_ID, which the app sends on verification; Robolectric's has none.
    Settings.Secure.putString(rule.activity.contentResolver, Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071")
    val auth = ViewModelProvider(rule.activity)[AuthorizationViewModel::class.java]
    auth.emailText(email)
    auth.sendCode()
    rule.waitUntil(10_000) { AppTestBase.api.lastCode(email) != null }
    auth.codeText(AppTestBase.api.lastCode(email)!!)
    auth.checkCode {}
    val stored = SharedManager(rule.activity)
    // checkCode goes on on the main looper, which waitUntil alone does not run.
    rule.waitUntil(10_000) { rule.waitForIdle(); stored.details.uuid.isNotEmpty() }
    return stored.details.uuid
}

fun AppTestBase.openTab(label: String) {
    waitForText(label)
    rule.onNodeWithText(label).performClick()
    rule.waitForIdle()
}

/** The WebViews now in the activity's view tree. */
fun AppTestBase.webViews(view: View = rule.activity.window.decorView): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * AppNavHost's controller: the NavController observing the activity's lifecycle (the inner tabs'
 * controller observes its back stack entry). The app has no UI path to the debug route.
 */
fun AppTestBase.appNavController(): NavController {
    val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
        .apply { isAccessible = true }.get(rule.activity.lifecycle) as Iterable<*>
    return observers.firstNotNullOf { entry ->
        val observer = (entry as Map.Entry<*, *>).key!!
        observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
            ?.apply { isAccessible = true }?.get(observer) as NavController?
    }
}
