/*
 * Runs the callback only when the id it receives equals the expected ad id.
 */
package ir.tapsell.mediation.billboard

class IdMatchCompletion(private val expectedId: String, private val callback: () -> Unit) : (String) -> Unit{
    override fun invoke(holderAdId: String){
        if (holderAdId == expectedId)
            callback.invoke()
    }

}
