/*
 * When invoked, makes the holder's web view visible, asks it to redraw and attaches it to the
 * given layout.
 */
package ir.tapsell.mediation.billboard

import android.view.View
import android.widget.FrameLayout

class AddViewToLayout(private val holder: WebViewHost, private val layout: FrameLayout) :
    () -> Unit {
    override fun invoke() {
        holder.webView?.visibility = View.VISIBLE
        holder.webView?.invalidate()
        layout.addView(holder.webView)
    }
}
