/*
 * A no-argument action that logs an error under the Billboard, Show and Activity tags, saying that
 * a full screen activity received no ad id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog

object NoAdIdLogAction : (() -> Unit) {
    override fun invoke() {
        Tlog.error(
            "Billboard",
            "Show",
            "Activity",
            "No ad id was provided in full screen activity."
        )
    }
}
