/*
 * Shared steps for the extras tests, as extensions of AppTestBase: tapping a labelled tab, finding
 * the WebViews in the view tree, and reaching the app's outer NavController by reflection on the
 * activity's lifecycle observers.
 */
package com.pelnodor.securityconnect.extras

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import com.pelnodor.securityconnect.AppTestBase

fun AppTestBase.openTab(label: String) {
    // Waiting for the label first keeps the click off a missing node, and waitForIdle lets the new
    // screen compose.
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
    // Reads LifecycleRegistry's private observerMap, whose items are map entries keyed by
    // observer. This depends on that private field's name.
    val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
        .apply { isAccessible = true }.get(rule.activity.lifecycle) as Iterable<*>
    // firstNotNullOf throws if no observer holds a NavController field.
    return observers.firstNotNullOf { entry ->
        val observer = (entry as Map.Entry<*, *>).key!!
        // Takes the first field whose type is NavController or a subtype of it.
        observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
            ?.apply { isAccessible = true }?.get(observer) as NavController?
    }
}
