/*
 * Each time it is invoked, gets a Moshi adapter for OnClick from the billboard component. It
 * throws TapsellException if that component or its Moshi is unavailable. instance is one shared
 * provider object.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.JsonAdapter
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.billboard.ad.element.OnClick

internal class OnClickAdapterProvider : () -> JsonAdapter<OnClick> {
    override fun invoke(): JsonAdapter<OnClick> {
        return TapsellInternals.getComponent(BillboardComponent::class.java)
            ?.tapsellMoshi()
            ?.adapter(OnClick::class.java)
            ?: throw TapsellException(
                "Unable to get billboard component in webview interface."
            )
    }

    companion object {
        val instance = OnClickAdapterProvider()
    }
}
