package ir.tapsell.mediation.billboard

object ActiveAdIds {
    /**
     * Shared process-wide set; a plain HashSet, so it has no synchronization.
     */
    val activeAdIds: MutableSet<String> = HashSet<String>();
}
