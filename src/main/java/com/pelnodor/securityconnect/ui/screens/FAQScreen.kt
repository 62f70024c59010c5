/*
 * Builds the FAQ screen. Five question-and-answer pairs come from string resources and are wrapped
 * in FAQData. Each pair is shown as an FAQCard in a centred column placed inside the AppBar
 * content. The outer Box carries the vertical scroll, so the app bar scrolls along with the cards.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.components.AppBar
import com.pelnodor.securityconnect.ui.components.FAQCard

@Composable
fun FAQScreen(navController: NavController) {
    val scrollState = rememberScrollState()
    // The list is rebuilt on each recomposition because stringResource is only callable during
    // composition.
    val items =
        listOf(
            FAQData(stringResource(R.string.faq_screen_1_1), stringResource(R.string.faq_screen_1_2)),
            FAQData(stringResource(R.string.faq_screen_2_1), stringResource(R.string.faq_screen_2_2)),
            FAQData(stringResource(R.string.faq_screen_3_1), stringResource(R.string.faq_screen_3_2)),
            FAQData(stringResource(R.string.faq_screen_4_1), stringResource(R.string.faq_screen_4_2)),
            FAQData(stringResource(R.string.faq_screen_5_1), stringResource(R.string.faq_screen_5_2))
        )

    // Scrolling is applied here rather than to the Column, so the whole AppBar content moves
    // together.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier =
            Modifier
                .verticalScroll(scrollState)
    ) {
        // The 60 dp bottom padding goes to AppBar as its modifier. The title reuses a main-screen
        // drawer string.
        AppBar(stringResource(R.string.main_screen_drawer_4), navController, modifier = Modifier.padding(bottom = 60.dp)) {
            // spacedBy puts 12 dp only between neighbouring cards, so five cards get four gaps, 48
            // dp in total.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Cards appear in the list's order, one per pair.
                items.forEach { item ->
                    FAQCard(item.title, item.text)
                }
            }
        }
    }
}
