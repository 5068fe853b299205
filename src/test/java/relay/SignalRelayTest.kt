/*
 * Starts a relay per test and joins clients by their userId query parameter; a message with a
 * target reaches that client carrying the sender's id and the content string unchanged, and a
 * message to an unknown id returns to the sender from "server" with an offline action in its
 * content.
 */
package relay

import com.google.gson.JsonParser
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The relay replacement routes by id and tells a sender when the target is offline. */
class SignalRelayTest {
    private val relay = SignalRelay().startAndWait()

    private class Client(uri: URI) : WebSocketClient(uri) {
        val got = LinkedBlockingQueue<String>()
        override fun onOpen(handshake: ServerHandshake?) {}
        override fun onMessage(message: String) { got.add(message) }
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}
        // Waits up to five seconds; with nothing queued poll gives null and !! throws, so a lost
        // message fails the test instead of hanging it.
        fun next() = JsonParser.parseString(got.poll(5, TimeUnit.SECONDS)!!).asJsonObject
    }

    /**
     * connectBlocking returns once the handshake ends, so a send right after join goes over an
     * open socket.
     */
    private fun join(id: String) = Client(URI("${relay.url}?userId=$id")).also { it.connectBlocking() }

    @After
    fun stop() = relay.stop(1000)

    @Test
    fun routesToTheNamedClientAndAnswersOffline() {
        val phone = join("phone")
        val pc = join("pc")
        phone.send("""{"target":"pc","content":"{\"action\":\"tellMyId\"}"}""")
        val routed = pc.next()
        assertEquals("phone", routed["sender"].asString)
        assertEquals("{\"action\":\"tellMyId\"}", routed["content"].asString)

        phone.send("""{"target":"nobody","content":"x"}""")
        val offline = phone.next()
        assertEquals("server", offline["sender"].asString)
        assertEquals("offline", JsonParser.parseString(offline["content"].asString).asJsonObject["action"].asString)
    }
}
