/*
 * Adapts a list callback to accept one BillboardAdContent, which it passes on as a one-element
 * list.
 */
package ir.tapsell.mediation.billboard

class SingleItemListCallback(
    private val callback: (List<BillboardAdContent>) -> Unit
) : (BillboardAdContent) -> Unit {
    override fun invoke(billboardAdContent: BillboardAdContent) {
        callback.invoke(listOf(billboardAdContent))

    }

}
