/*
 * Marks the player's completion as done when it is invoked.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.utils.media.Player

class PlayerCompleteAction(private val player: Player) : () -> Unit {

    override fun invoke() { player.completion.complete() }

}
