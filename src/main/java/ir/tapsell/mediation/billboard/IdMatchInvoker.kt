package ir.tapsell.mediation.billboard

class IdMatchInvoker(private val expectedId: String, private val callback: () -> Unit) : (String) -> Unit{
    override fun invoke(holderAdId: String){
        // Ids that differ are ignored silently, so one listener can watch every ad.
        if (holderAdId == expectedId)
            callback.invoke()
    }
}
