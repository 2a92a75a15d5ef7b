package ir.tapsell.mediation.billboard

/**
 * Drops url from the shared set of image urls being downloaded; an absent url changes nothing.
 */
internal class RemoveImageDownloadAction(private val url: String) :
    () -> Unit {
    override fun invoke() {
        ImageDownloads.activeUrls.remove(url)
    }
}
