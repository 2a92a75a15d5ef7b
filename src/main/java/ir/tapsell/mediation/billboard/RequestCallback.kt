package ir.tapsell.mediation.billboard

/**
 * Both outcomes report the ad id that the request concerned.
 */
interface RequestCallback {
    fun onSuccess(adId: String)
    fun onFailure(adId: String)
}
