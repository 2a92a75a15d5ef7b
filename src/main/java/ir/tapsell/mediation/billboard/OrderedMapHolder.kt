package ir.tapsell.mediation.billboard

/**
 * LinkedHashMap keeps insertion order, so iteration follows the order entries were added.
 */
internal class OrderedMapHolder {
    val map = LinkedHashMap<Any, Any>()
}
