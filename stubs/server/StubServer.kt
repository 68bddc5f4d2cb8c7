/*
 * Stand-in for the app's own backend, written for this project (the real one can't be had here): a small
 * HTTP server on 127.0.0.1 that answers the app's form-encoded POSTs with the app's CommonData envelope
 * {"code":200,"msg":...,"data":...}, from the data file stubs/server/data.json (system property
 * kaoyan.stub.data gives another). State that requests change (follows, collections, records) is kept in memory.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request's form fields. */
typealias Form = Map<String, String>

/** Thrown by a route to answer with the envelope's error. */
class Fail(message: String, val code: Int = 500) : Exception(message)

class StubServer(dataFile: File = File(System.getProperty("kaoyan.stub.data", "stubs/server/data.json"))) {

    val db: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = Routes(this)

    /** Every request that reached the server: path and form fields, in order. */
    val requests = mutableListOf<Pair<String, Form>>()

    val port: Int get() = http.address.port

    init {
        http.createContext("/") { exchange -> answer(exchange) }
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() = http.stop(0)

    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val form = parseForm(exchange.requestURI.rawQuery) + parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val envelope = JsonObject()
        synchronized(this) {
            requests.add(path to form)
            try {
                val route = routes.all[path] ?: throw Fail("未知接口: $path", 404)
                envelope.addProperty("code", 200)
                envelope.addProperty("msg", "成功")
                envelope.add("data", gson.toJsonTree(route(form)))
            } catch (e: Fail) {
                envelope.addProperty("code", e.code)
                envelope.addProperty("msg", e.message)
            }
        }
        val body = envelope.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun parseForm(text: String?): Form =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    companion object {
        /** Runs the server beside the app on a free port, which it prints. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            println("stub server on http://127.0.0.1:${server.port}/")
        }
    }
}

/** Records of a table whose fields equal the given values; a blank value matches anything. */
fun JsonArray.where(vararg pairs: Pair<String, String?>): List<JsonObject> =
    map { it.asJsonObject }.filter { row ->
        pairs.all { (field, value) -> value.isNullOrEmpty() || row.str(field) == value }
    }

fun JsonObject.str(field: String): String = get(field)?.takeIf { !it.isJsonNull }?.let {
    if (it.isJsonPrimitive) it.asString else it.toString()
}.orEmpty()

/** One page of rows: page (1-based) and limit/num from the form, 20 rows when no size is given. */
fun <T> List<T>.page(form: Form, pageField: String = "page", sizeField: String = "limit"): List<T> {
    val page = form[pageField]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val size = form[sizeField]?.toIntOrNull() ?: form["num"]?.toIntOrNull() ?: 20
    return drop((page - 1) * size).take(size)
}

fun Form.need(field: String): String = this[field]?.takeIf { it.isNotBlank() } ?: throw Fail("缺少参数: $field", 400)

