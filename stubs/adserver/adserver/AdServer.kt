// Stand-in for the ad server (not the library): a small HTTP server on JDK com.sun.net.httpserver
// that the library's serve API, event API, callback URLs and webview page settings can point at.
package adserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in for the ad server, on 127.0.0.1:[port] (0 picks a free port).
 *
 * - POST api/v1/ad/load/single and api/v1/ad/load/multiple?count=N: body {"request": {"type",
 *   "zoneId", ...}, "appId", "deviceInfo"}; answer the inventory ads of that type and zone, each
 *   with a fresh "id": one object (404 when there is none), or a JSON array of at most count.
 * - POST api/v1/ad (events) and api/v1/callback (callback reports): a JSON array, stored, printed
 *   and answered 200; a GET of the same path lists what was received as a JSON array.
 * - GET callback/<anything>: 200 (the hit is recorded); any path not listed here: 404.
 * - GET webview/<file> and media/<file>: files from the same directories under [staticDir].
 *
 * The inventory file is {"ads": [...]} (or just the array); each entry is {"type": "INTERSTITIAL",
 * "zone": "...", "ad": <AdResponseModel JSON, its "id" optional>}. Every "{{base}}" in the file is
 * replaced by this server's base URL, e.g. http://127.0.0.1:8080/.
 */
class AdServer(
    inventoryPath: String,
    port: Int = 0,
    private val staticDir: File = File("stubs/adserver")
) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val executor: ExecutorService =
        Executors.newCachedThreadPool { r -> Thread(r, "adserver").apply { isDaemon = true } }
    private val json: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val webviewUrl: String get() = "${baseUrl}webview/index.html"

    private val inventory: List<Map<*, *>> = readInventory(File(inventoryPath))
    private val events = Collections.synchronizedList(mutableListOf<Any?>())
    private val callbackReports = Collections.synchronizedList(mutableListOf<Any?>())
    private val callbackHits = Collections.synchronizedList(mutableListOf<String>())

    /** Events received on POST api/v1/ad, oldest first. */
    fun events(): List<Any?> = synchronized(events) { events.toList() }

    /** Callback reports received on POST api/v1/callback, oldest first. */
    fun callbackReports(): List<Any?> = synchronized(callbackReports) { callbackReports.toList() }

    /** Paths (with query) of the callback URLs fetched, oldest first. */
    fun callbackHits(): List<String> = synchronized(callbackHits) { callbackHits.toList() }

    fun start(): AdServer {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                println("adserver: ${exchange.requestMethod} ${exchange.requestURI} failed: $e")
                send(exchange, 400, "text/plain", "Bad request: ${e.message}".toByteArray())
            } finally {
                exchange.close()
            }
        }
        server.executor = executor
        server.start()
        println("adserver: listening on $baseUrl with ${inventory.size} ads")
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun readInventory(file: File): List<Map<*, *>> {
        val root = parse(file.readText().replace("{{base}}", baseUrl))
        val ads = (root as? Map<*, *>)?.get("ads") ?: root
        return (ads as List<*>).map { entry ->
            entry as Map<*, *>
            require(entry["type"] is String && entry["zone"] is String && entry["ad"] is Map<*, *>) {
                "Inventory entry without type, zone or ad: $entry"
            }
            entry
        }
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            method == "POST" && path == "/api/v1/ad/load/single" -> {
                val ads = matchingAds(body)
                if (ads.isEmpty()) {
                    sendJson(exchange, 404, mapOf("error" to "No ad available"))
                } else {
                    sendJson(exchange, 200, served(ads.first()))
                }
            }
            method == "POST" && path == "/api/v1/ad/load/multiple" -> {
                val count = query(exchange)["count"]?.toInt()
                    ?: throw IllegalArgumentException("count is missing")
                sendJson(exchange, 200, matchingAds(body).take(count).map { served(it) })
            }
            path == "/api/v1/ad" -> received(exchange, method, body, "event", events)
            path == "/api/v1/callback" -> received(exchange, method, body, "callback report", callbackReports)
            method == "GET" && path.startsWith("/callback/") -> {
                val hit = exchange.requestURI.rawPath + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
                callbackHits.add(hit)
                println("adserver: callback URL fetched: $hit")
                send(exchange, 200, "text/plain", "OK".toByteArray())
            }
            method == "GET" && (path.startsWith("/webview/") || path.startsWith("/media/")) ->
                sendFile(exchange, path)
            else -> send(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }

    /** The inventory ads of the requested type and zone, in inventory order. */
    private fun matchingAds(body: String): List<Map<*, *>> {
        val request = (parse(body) as Map<*, *>)["request"] as Map<*, *>
        val type = request["type"]
        val zone = request["zoneId"]
        val ads = inventory.filter { it["type"] == type && it["zone"] == zone }.map { it["ad"] as Map<*, *> }
        println("adserver: load $type in zone $zone: ${ads.size} in inventory")
        return ads
    }

    /** The ad body with a fresh id in place of any id it had. */
    private fun served(ad: Map<*, *>): Map<Any?, Any?> =
        linkedMapOf<Any?, Any?>("id" to UUID.randomUUID().toString()).apply {
            putAll(ad.filterKeys { it != "id" })
        }

    private fun received(
        exchange: HttpExchange, method: String, body: String, kind: String, store: MutableList<Any?>
    ) {
        when (method) {
            "POST" -> {
                val items = parse(body) as List<*>
                items.forEach { println("adserver: $kind received: ${json.toJson(it)}") }
                store.addAll(items)
                send(exchange, 200, "text/plain", "OK".toByteArray())
            }
            "GET" -> sendJson(exchange, 200, synchronized(store) { store.toList() })
            else -> send(exchange, 405, "text/plain", "Method not allowed".toByteArray())
        }
    }

    private fun sendFile(exchange: HttpExchange, path: String) {
        val file = File(staticDir, path.removePrefix("/"))
        if (".." in path || !file.isFile) {
            send(exchange, 404, "text/plain", "Not found".toByteArray())
            return
        }
        val type = when (file.extension) {
            "html" -> "text/html; charset=utf-8"
            "mp4" -> "video/mp4"
            "png" -> "image/png"
            else -> "application/octet-stream"
        }
        send(exchange, 200, type, file.readBytes())
    }

    private fun sendJson(exchange: HttpExchange, status: Int, value: Any) =
        send(exchange, status, "application/json; charset=utf-8", json.toJson(value).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** JSON text as maps, lists, strings, booleans and numbers; whole numbers stay whole (Long). */
    private fun parse(text: String): Any? = whole(json.fromJson(text))

    private fun whole(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.mapValues { whole(it.value) }
        is List<*> -> value.map { whole(it) }
        is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) value.toLong() else value
        else -> value
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (name, value) = it.split('=', limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

/**
 * Runs the stand-in ad server until killed: args are the port (default 8080), the inventory path
 * (default stubs/adserver/inventory.json) and the directory holding webview/ and media/ (default
 * stubs/adserver), relative to the working directory.
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val inventory = args.getOrNull(1) ?: "stubs/adserver/inventory.json"
    val staticDir = File(args.getOrNull(2) ?: "stubs/adserver")
    val server = AdServer(inventory, port, staticDir).start()
    println("adserver: serve and event base URL ${server.baseUrl}, webview page ${server.webviewUrl}")
    Thread.currentThread().join()
}
