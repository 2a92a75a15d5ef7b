/*
 * Holds show info by string key, iterated in insertion order.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo

class OrderedMapHolder {
    val map = LinkedHashMap<String, BillboardNativeAdShowInfo>()
}
