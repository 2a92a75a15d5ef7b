/*
 * Holds a process-wide mutable set of URL strings, shared through this object.
 */
package ir.tapsell.mediation.billboard

object ImageDownloads {
    val activeUrls: MutableSet<String> = HashSet<String>()
}
