// Replaces the cloud signalling relay (the maker's server, which can't be had) for runs on this
// machine. Clients join at ws://host:port/socket?userId=<id>. A client sends
// {"target": id, "content": text}; the relay hands it to the client of that id as
// {"sender": senderId, "content": text}. When that id is not joined, the sender gets
// {"sender": "server", "content": "{\"action\":\"offline\",\"targetId\":id}"}; when the two joined
// from different addresses (not the same LAN), {"action":"notSameLAN",...} the same way.
package relay

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SignalRelay(address: InetSocketAddress = InetSocketAddress("127.0.0.1", 0)) : WebSocketServer(address) {

    private val clients = ConcurrentHashMap<String, WebSocket>()
    private val started = CountDownLatch(1)

    init {
        isReuseAddr = true
    }

    /** The URL clients join at (without the userId query). */
    val url: String
        get() = "ws://${address.hostString}:$port/socket"

    /** Starts the relay and waits until it listens. */
    fun startAndWait(): SignalRelay {
        start()
        check(started.await(10, TimeUnit.SECONDS)) { "relay did not start" }
        return this
    }

    override fun onStart() {
        started.countDown()
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val id = URI("ws://relay" + handshake.resourceDescriptor).rawQuery?.split('&')
            ?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == "userId" }?.getOrNull(1)
        if (id.isNullOrEmpty()) {
            conn.close(1008, "userId missing")
            return
        }
        conn.setAttachment(id)
        clients[id] = conn
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        conn.getAttachment<String>()?.let { clients.remove(it, conn) }
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val sender = conn.getAttachment<String>() ?: return
        val json = try {
            JsonParser.parseString(message).asJsonObject
        } catch (e: RuntimeException) {
            return
        }
        val target = json.get("target")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        val content = json.get("content")?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        val peer = clients[target]
        when {
            peer == null || !peer.isOpen -> conn.send(fromServer("offline", target))
            peer.remoteSocketAddress.address != conn.remoteSocketAddress.address ->
                conn.send(fromServer("notSameLAN", target))
            else -> peer.send(envelope(sender, content))
        }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        started.countDown()
    }

    private fun fromServer(action: String, target: String): String {
        val content = JsonObject()
        content.addProperty("action", action)
        content.addProperty("targetId", target)
        return envelope("server", content.toString())
    }

    private fun envelope(sender: String, content: String?): String {
        val json = JsonObject()
        json.addProperty("sender", sender)
        json.addProperty("content", content)
        return json.toString()
    }
}
