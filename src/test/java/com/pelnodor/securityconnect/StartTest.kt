package com.pelnodor.securityconnect

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Test

class StartTest : AppTestBase() {
    @Test
    fun startsAtTheSplashAndGoesOnToTheTabs() {
        waitForText("Home")
        rule.onNodeWithText("Account").assertIsDisplayed()
        rule.onNodeWithText("More").assertIsDisplayed()
    }
}
