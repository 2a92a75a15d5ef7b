package ir.tapsell.mediation.billboard

/**
 * Id of an element inside a webview ad's page, as the page reports it.
 */
typealias ElementId = String

/**
 * What a webview ad's page reports to the library through its script bridge.
 */
interface ElementCallback {
    fun onAdClicked(elementId: ElementId, clickInfo: String)
}
