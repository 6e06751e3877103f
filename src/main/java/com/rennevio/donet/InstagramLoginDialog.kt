package com.rennevio.donet

import android.app.Activity
import android.app.Dialog
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows Instagram's login page in a WebView dialog and hands back the session cookie header and
 * the user id once the site has set its session cookie; (null, null) when closed without a login.
 */
object InstagramLoginDialog {
    private const val SITE_URL = "https://www.instagram.com"
    private const val LOGIN_URL = "$SITE_URL/accounts/login/"

    fun clearSessionCookies() {
        val cookies = CookieManager.getInstance()
        cookies.removeAllCookies(null)
        cookies.flush()
    }

    fun show(activity: Activity, clearBeforeLogin: Boolean, onResult: (String?, String?) -> Unit) {
        if (clearBeforeLogin) clearSessionCookies()
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val dialog = Dialog(activity)
        var answered = false
        // Only the first outcome is answered: a login, or the dialog closing without one.
        fun answer(cookie: String?, userId: String?) {
            if (answered) return
            answered = true
            onResult(cookie, userId)
        }

        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                val header = cookieManager.getCookie(SITE_URL) ?: return
                val parts = header.split(';').map { it.trim() }
                if (parts.none { it.startsWith("sessionid=") && it.length > "sessionid=".length }) return
                val userId = parts.firstOrNull { it.startsWith("ds_user_id=") }?.substringAfter('=') ?: ""
                answer(header, userId)
                dialog.dismiss()
            }
        }
        dialog.setContentView(webView)
        dialog.setOnDismissListener { answer(null, null) }
        dialog.show()
        webView.loadUrl(LOGIN_URL)
    }
}
