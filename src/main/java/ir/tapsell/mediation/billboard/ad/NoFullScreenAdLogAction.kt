package ir.tapsell.mediation.billboard.ad

import ir.tapsell.internal.log.Tlog

/**
 * Logs that the id given to the full screen activity does not belong to a full screen ad.
 */
internal class NoFullScreenAdLogAction(private val id: String) : () -> Unit {
    override fun invoke() {
        Tlog.error(
            "Billboard",
            "Show",
            "Activity",
            "No full screen ad was found with the provided id.",
            "Id" to id
        )
    }
}
