// Stands in for the phone maker's usage-report service: records the events and pages it is given
// and sends them nowhere. Real-time events are marked as such; the others wait in a batch.
package g3

import android.content.Context
import com.meizu.statsapp.v3.PkgType

class UsageReporter private constructor() {

    data class Event(val name: String, val page: String?, val properties: Map<String, String>?, val realTime: Boolean)

    /** Every event recorded since start, in order. */
    val events: MutableList<Event> = java.util.Collections.synchronizedList(ArrayList())
    val pages: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    var appKey: String? = null
        private set

    fun onEvent(eventName: String, pageName: String?, properties: Map<String, String>?) {
        events.add(Event(eventName, pageName, properties?.toMap(), false))
    }

    fun onEventRealTime(eventName: String, pageName: String?, properties: Map<String, String>?) {
        events.add(Event(eventName, pageName, properties?.toMap(), true))
    }

    fun onPageStart(pageName: String) {
        pages.add("start:$pageName")
    }

    fun onPageStop(pageName: String) {
        pages.add("stop:$pageName")
    }

    companion object {
        private val instance = UsageReporter()

        @JvmStatic
        fun getInstance(): UsageReporter = instance

        @JvmStatic
        fun init(context: Context, type: PkgType, appKey: String, settings: UsageReportSettings) {
            instance.appKey = appKey
        }
    }
}
