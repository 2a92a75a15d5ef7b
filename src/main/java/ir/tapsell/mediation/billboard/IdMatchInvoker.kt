package ir.tapsell.mediation.billboard

class IdMatchInvoker(private val expectedTag: String, private val callback: () -> Unit) : (String) -> Unit{
    override fun invoke(tag: String){
        // Tags that differ are ignored silently, so one relay can carry every element of an ad.
        if (tag == expectedTag)
            callback.invoke()
    }
}
