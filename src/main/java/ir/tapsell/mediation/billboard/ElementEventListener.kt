package ir.tapsell.mediation.billboard

/**
 * Both events carry the element tag and the owning ad id, marking when an element event begins and
 * ends.
 */
interface ElementEventListener {

    fun onEventStarted(tag: String, adId: String)

    fun onEventFinished(tag: String, adId: String)

}
