/*
 * Reads three billboard URLs from TapsellConfig, each under its own key, with the second argument
 * of getString as the default value.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellConfig

internal fun TapsellConfig.getWebviewLoadUrl(): String {
    return this.getString(
        "billboardWebviewLoadUrl", "https://cdn.adcdn.example/mediation/app/frontend/billboard-web/index.html"
    )
}

internal fun TapsellConfig.getServeApiBaseUrl(): String {
    return this.getString("billboardServeApiBaseUrl", "https://serve.mediation.example/")
}

internal fun TapsellConfig.getEventApiBaseUrl(): String {
    return this.getString("billboardEventApiBaseUrl", "https://event.mediation.example/")
}
