package ir.tapsell.mediation.billboard

/**
 * Tells an adapter how a load went for one mediation request id: the billboard ad id it got, or
 * why it got none.
 */
interface AdLoadListener {

    fun onSuccess(mediationRequestId: String, billboardAdId: String)

    fun onFailure(mediationRequestId: String, message: String)

}
