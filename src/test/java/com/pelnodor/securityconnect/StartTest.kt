/*
 * Checks that the app starts at the splash and reaches the tabs, and that the light theme asks
 * both system bars for dark icons.
 */
package com.pelnodor.securityconnect

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.WindowCompat
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestBase() {
    @Test
    fun startsAtTheSplashAndGoesOnToTheTabs() {
        // Home appears only once the splash has passed.
        waitForText("Home")
        // Account and More confirm that the whole bottom bar is shown, not only its first item.
        rule.onNodeWithText("Account").assertIsDisplayed()
        rule.onNodeWithText("More").assertIsDisplayed()
        // The light theme gives both system bars dark icons.
        rule.activityRule.scenario.onActivity {
            val bars = WindowCompat.getInsetsController(it.window, it.window.decorView)
            assertTrue(bars.isAppearanceLightStatusBars)
            assertTrue(bars.isAppearanceLightNavigationBars)
        }
    }
}
