// Stands in for the policy server that the policy SDK calls (com.meizu.flyme.policy.sdk.api.PolicyApi,
// its address PolicySdkRetrofitHelper.baseUrl): a small working replacement on loopback. It answers
// from the policies and service configs it was given and keeps the consent records it is sent.
package policyserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PolicyServer {
    class Policy(val version: Int, val path: String, val content: String, val regrant: Boolean)

    private val policies = ConcurrentHashMap<String, Policy>()
    private val configs = ConcurrentHashMap<Long, String>()
    private lateinit var http: HttpServer

    /** The consent records taken, in order: the call's query fields and its "body". */
    val records: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** Gives the server a policy: its newest version, where it is read, its text, whether users must agree again. */
    fun putPolicy(id: String, version: Int, path: String, content: String = "", regrant: Boolean = false) =
        apply { policies[id] = Policy(version, path, content, regrant) }

    fun putServiceConfig(id: Long, config: String) = apply { configs[id] = config }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    fun start(port: Int = 0): PolicyServer {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    /** The base URL to give PolicySdkRetrofitHelper.baseUrl. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val params = query(exchange.requestURI.rawQuery)
            when (exchange.requestURI.path) {
                "/policy/content" -> content(params)
                "/policy/version" -> version(params)
                "/policy/history" -> history(params)
                "/service/config" -> config(params)
                "/policy/record" -> record(params, exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                else -> failure(404, "no call ${exchange.requestURI.path}")
            }
        } catch (e: Exception) {
            failure(400, e.toString())
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val name = it.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun success(value: Any): JsonObject = JsonObject().apply {
        addProperty("code", 200)
        when (value) {
            is JsonObject -> add("value", value)
            is JsonArray -> add("value", value)
            else -> addProperty("value", value.toString())
        }
    }

    private fun failure(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }

    private fun device(params: Map<String, String>, to: JsonObject) {
        for (name in listOf("brand", "model", "osVersion")) to.addProperty(name, params[name])
    }

    private fun content(params: Map<String, String>): JsonObject {
        val list = JsonArray()
        for (id in params["policyIds"].orEmpty().split(',').filter { it.isNotEmpty() }) {
            val policy = policies[id] ?: return failure(404, "no policy $id")
            list.add(JsonObject().apply {
                addProperty("policyId", id)
                addProperty("version", policy.version)
                addProperty("path", policy.path)
                addProperty("content", policy.content)
                addProperty("languageCode", params["languageCode"])
                addProperty("regionCode", params["regionCode"])
                addProperty("appId", params["appId"])
                device(params, this)
            })
        }
        return success(list)
    }

    private fun version(params: Map<String, String>): JsonObject {
        val id = params["policyId"].orEmpty()
        val policy = policies[id] ?: return failure(404, "no policy $id")
        val last = params["lastToUserVersionCode"]?.toLongOrNull() ?: 0
        return success(JsonObject().apply {
            addProperty("policyId", id)
            addProperty("newestVersion", policy.version)
            addProperty("newestPath", policy.path)
            addProperty("regrantFlag", policy.regrant)
            addProperty("newest", last >= policy.version)
            device(params, this)
        })
    }

    private fun history(params: Map<String, String>): JsonObject {
        val list = JsonArray()
        records.filter { it.get("key")?.asString == params["recordKey"] && it.get("licenseId")?.asString == params["licenseId"] }
            .forEach { list.add(it) }
        return success(list)
    }

    private fun config(params: Map<String, String>): JsonObject {
        val id = params["id"]?.toLongOrNull() ?: return failure(400, "no id")
        val config = configs[id] ?: return failure(404, "no service config $id")
        return success(JsonObject().apply {
            addProperty("id", id)
            addProperty("name", params["name"])
            addProperty("config", config)
            device(params, this)
        })
    }

    private fun record(params: Map<String, String>, body: String): JsonObject {
        val record = JsonObject()
        params.forEach { (name, value) -> record.addProperty(name, value) }
        record.add("body", JsonParser.parseString(body))
        records.add(record)
        return success(records.size)
    }
}
