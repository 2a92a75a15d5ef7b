package ir.tapsell.mediation.billboard.utils.webview

/**
 * Thrown when a webview host is asked to run an operation (load, show, function execution) in a
 * state that does not allow it.
 */
class IllegalWebviewStateException(stateName: String, operation: String) :
    IllegalStateException("Webview operation `$operation` is not allowed in state $stateName.")
