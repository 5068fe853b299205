// Stands in for the phone maker's usage-report service: records the events and pages it is given
// and sends them nowhere. Real-time events are marked as such; the others wait in a batch.
package g3

import android.content.Context
import com.meizu.statsapp.v3.PkgType

class d_2 private constructor() {

    data class Event(val name: String, val page: String?, val properties: Map<String, String>?, val realTime: Boolean)

    /** Every event recorded since start, in order. */
    val events: MutableList<Event> = java.util.Collections.synchronizedList(ArrayList())
    val pages: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    var appKey: String? = null
        private set

    fun d(eventName: String, pageName: String?, properties: Map<String, String>?) {
        events.add(Event(eventName, pageName, properties?.toMap(), false))
    }

    fun e(eventName: String, pageName: String?, properties: Map<String, String>?) {
        events.add(Event(eventName, pageName, properties?.toMap(), true))
    }

    fun g(pageName: String) {
        pages.add("start:$pageName")
    }

    fun h(pageName: String) {
        pages.add("stop:$pageName")
    }

    companion object {
        private val instance = d_2()

        @JvmStatic
        fun a(): d_2 = instance

        @JvmStatic
        fun b(context: Context, type: PkgType, appKey: String, settings: c_2) {
            instance.appKey = appKey
        }
    }
}
