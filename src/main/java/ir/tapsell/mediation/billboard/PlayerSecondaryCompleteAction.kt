/*
 * When invoked, completes the given player's secondaryCompletion and does nothing else.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.utils.media.Player

class PlayerSecondaryCompleteAction(private val player: Player) : () -> Unit {

    override fun invoke() { player.secondaryCompletion.complete() }

}
