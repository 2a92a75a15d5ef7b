package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.utils.media.Player

internal class PlayerCompleteAction(private val player: Player) : () -> Unit {
    override fun invoke() {
        // Completes the player's completion signal when invoked.
        player.completion
            .complete()
    }
}
