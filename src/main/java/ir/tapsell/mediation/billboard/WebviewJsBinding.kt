/*
 * Pairs an ElementCallback with the fixed interface name "BillboardJSInterface", with value
 * equality over both fields.
 */
package ir.tapsell.mediation.billboard

class WebviewJsBinding(provider: ElementCallback) {
    val provider: ElementCallback = provider
    val name: String = "BillboardJSInterface"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WebviewJsBinding) {
            return false
        }
        if (provider != other.provider) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return true
    }

    /**
     * Equal bindings share both the provider and the name, so they produce the same hash.
     */
    override fun hashCode(): Int {
        return name.hashCode() + provider.hashCode() * 31
    }

    override fun toString(): String {
        return "WebviewJSInterface(provider=$provider, name=$name)"
    }
}
