// Stands in for the phone maker's usage-report service: the kind of package that reports.
package com.meizu.statsapp.v3;

public enum PkgType {
    APP
}
