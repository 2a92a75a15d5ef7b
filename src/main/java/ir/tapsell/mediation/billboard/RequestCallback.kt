package ir.tapsell.mediation.billboard

/**
 * A success reports the content id of the loaded ad; a failure reports why no ad came.
 */
interface RequestCallback {
    fun onSuccess(contentId: String)
    fun onFailure(message: String)
}
