// Stands in for the phone maker's usage-report service: its settings.
package g3

class c_2 {
    var reportLocation = false
        private set

    fun a(reportLocation: Boolean) {
        this.reportLocation = reportLocation
    }
}
