/*
 * Shows a web page for the route's URL, with a back button laid over it. One WebView is built on
 * first composition and kept by remember. It gets its settings and the CustomWebViewClient, then
 * starts loading the URL before AndroidView places it. The Scaffold's top inset pads the content,
 * and the back button pops the navigation back stack.
 */
package com.pelnodor.securityconnect.ui.screens

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.pelnodor.securityconnect.tools.CustomWebViewClient
import com.pelnodor.securityconnect.ui.navigation.Route

/**
 * WebView screen:
 * - JS, DOM, Database and File access enabled, mixed content in compatibility mode
 * - Back button overlaid on the top-start corner
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(navController: NavController, data: Route.WebViewScreen) {
    // The remember below has no key, so a later url in data does not rebuild the WebView; the
    // update lambda reads the current value.
    val baseUrl = data.url
    // The same composition Context builds both the client and the WebView.
    val context = LocalContext.current

    // Client kept across recompositions
    val webViewClient = remember { CustomWebViewClient(context) }

    // Create WebView once
    val webView = remember {
        WebView(context).apply {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true

                allowContentAccess = true
                allowFileAccess = true

                // Together these make pages honour a viewport meta tag and first appear zoomed out
                // to the screen width.
                useWideViewPort = true
                loadWithOverviewMode = true

                // Allow passive mixed content (e.g. images), block active mixed content (e.g. scripts)
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            this.webViewClient = webViewClient
            // MATCH_PARENT lets the view fill whatever bounds AndroidView gives it.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Load after settings are applied
            loadUrl(baseUrl)
        }
    }

    // Only the top inset is applied, so web content runs to the bottom edge.
    Scaffold(containerColor = Color.White) { innerPadding ->
        Box(modifier = Modifier.padding(top = innerPadding.calculateTopPadding())) {
            // The factory hands back the remembered instance, so the WebView and its page outlive
            // recomposition.
            AndroidView(
                factory  = { webView },
                modifier = Modifier.fillMaxSize(),
                update   = { wv -> wv.loadUrl(baseUrl) }
            )

            // Declared after AndroidView inside the Box, so it is drawn above the web content.
            IconButton(
                onClick = { navController.popBackStack() },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 12.dp)
                    .size(42.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = Color.Black.copy(alpha = 0.75f)
                )
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
            }
        }
    }

}
