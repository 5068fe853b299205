// Stands in for the phone maker's usage-report service: its settings.
package g3

class UsageReportSettings {
    var reportLocation = false
        private set

    fun reportLocation(reportLocation: Boolean) {
        this.reportLocation = reportLocation
    }
}
