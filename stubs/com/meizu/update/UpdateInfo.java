// Stands in for the phone maker's update service: what an update check found.
package com.meizu.update;

public class UpdateInfo {
    /** True when a newer version than the installed one is offered. */
    public boolean mExistsUpdate;
    public String mVersionName;
    public int mVersionCode;
}
