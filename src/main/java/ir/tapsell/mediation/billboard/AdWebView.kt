/*
 * Builds a WebView for ad content and configures it entirely in its constructor. It fills a
 * FrameLayout parent, centered, and turns on JavaScript. It sends console messages to a background
 * task, wipes the cache, allows mixed content and turns off scroll bars and click handling.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.internal.cpuExecutor

/**
 * Ad WebView. It fills its parent, runs JavaScript, passes taps to the page (which reports clicks
 * through its bridge) and ignores long presses.
 */
class AdWebView(context: Context) : WebView(context) {

    init {
        applyFullSizeLayout()
        enableJavaScript()
        setupConsoleLogging()
        // Passing true also removes disk-cached files, so a new view keeps nothing stored by
        // earlier pages.
        clearCache(true)
        allowMixedContent()
        disableInteraction()
        hideScrollBars()
    }

    private fun disableInteraction() {
        isClickable = false
        isLongClickable = false
        // Returning true marks the long press as handled, so no default long-press action follows.
        setOnLongClickListener { true }
        setOnClickListener {}
    }

    private fun hideScrollBars() {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    private fun setupConsoleLogging() {
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                cpuExecutor(ConsoleLogTask(consoleMessage))
                // The message is only queued for logging; the default handler's result is still
                // returned.
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    private fun enableJavaScript() {
        settings.javaScriptEnabled = true
    }

    private fun allowMixedContent() {
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    private fun applyFullSizeLayout() {
        layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        )
    }
}
