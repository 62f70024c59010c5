/*
 * Keeps web links inside the WebView and hands any other link scheme to the system as a view
 * intent, so the WebView never loads those schemes itself.
 */
package com.pelnodor.securityconnect.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebViewClient(private val context: Context) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        // A null request or URL goes to the else branch and returns false, so the WebView handles
        // it.
        return if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                // Создаем Intent для открытия внешнего приложения
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Log.w("WebViewScreen", "Не найдено приложение для обработки схемы: $url")
                }
                // True is returned even when no app resolves or the launch throws, so the WebView
                // never tries to show a scheme it cannot display.
                true // Возвращаем true, если приложение пыталось обработать схему
            } catch (e: Exception) {
                Log.e("WebViewScreen", "Ошибка при запуске внешнего Intent: $e")
                true
            }
        } else {
            // Позволяем WebView обработать стандартные HTTP или HTTPS ссылки
            false
        }
    }
}
