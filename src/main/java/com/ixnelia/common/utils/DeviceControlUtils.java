/*
 * Reaches a device control system service by reflection and caches the proxy for later calls. The
 * first lookup fetches the service's binder through the hidden ServiceManager.getService and wraps
 * it with the Stub's asInterface, storing the result in a static field. Each public method then
 * calls a method of the same name on that proxy by reflection, logging any exception instead of
 * throwing it. setFakePowerMode reads the current state through isFakePowerModeEnable first and
 * skips the call when it already matches.
 */
package com.ixnelia.common.utils;

import android.content.Context;
import android.os.IBinder;

import logging.Logger;

public class DeviceControlUtils {

    public static final String DEVICE_CONTROL_SERVICE = "device_control";
    /**
     * Shared cache for the service proxy; it stays null until a lookup stores a non-null result,
     * so a failed lookup is retried on the next call.
     */
    private static Object deviceControlObj;

    private static Object getDeviceControl(Context context) {
        if (deviceControlObj != null) {
            return deviceControlObj;
        }
        try {
            IBinder binder = (IBinder) ReflectUtils.from("android.os.ServiceManager")
                    .method("getService", String.class)
                    .invoke(null, DEVICE_CONTROL_SERVICE);
            deviceControlObj = ReflectUtils.from("meizu.os.IDeviceControlService$Stub")
                    .method("asInterface", IBinder.class)
                    .invoke(null, binder);
        } catch (Exception e) {
            Logger.error(e);
        }

        return deviceControlObj;
    }

    public static void handleFakeModeDisplayBrightness(Context context, boolean application) {
        try {
            Object deviceControl = getDeviceControl(context);
            ReflectUtils.from(deviceControl)
                    .method("handleFakeModeDisplayBrightness", boolean.class)
                    .invoke(deviceControl, application);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static boolean isFakePowerModeEnable(Context context) {
        boolean result = false;
        try {
            Object deviceControl = getDeviceControl(context);
            // The reflective result is unboxed to boolean; any exception, including a null proxy,
            // is logged and the default false is returned.
            result = (boolean) ReflectUtils.from(deviceControl).method("isFakePowerModeEnable").invoke(deviceControl);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public static void setFakePowerMode(Context context, boolean enable) {
        // A failed read yields false, so a request to disable is then treated as already done and
        // skipped.
        boolean fakePowerModeEnabled = isFakePowerModeEnable(context);
        if (fakePowerModeEnabled == enable) {
            Logger.debug("fake power mode is already %s", enable);
            return;
        } else {
            Logger.debug("setFakePowerMode: enable:%s", enable);
        }
        try {
            Object deviceControl = getDeviceControl(context);
            ReflectUtils.from(deviceControl)
                    .method("setFakePowerMode", boolean.class)
                    .invoke(deviceControl, enable);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
