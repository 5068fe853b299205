package host;

import meizu.os.IDeviceControlService;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stands in for the vendor's "device_control" system service that DeviceControlUtils reaches
 * through ServiceManager: it keeps the fake power mode (the screen shown off while the phone keeps
 * running) and whether the fake-mode display brightness is applied. The start and the tests call
 * {@link #register()}; one service lives per Robolectric sandbox, since DeviceControlUtils caches
 * it, and register() puts it back to its first state.
 */
public class DeviceControlService extends IDeviceControlService.Stub {

    public static final String NAME = "device_control";
    private static DeviceControlService instance;

    private boolean fakePowerMode;
    private boolean fakeModeDisplayBrightness;

    public static synchronized DeviceControlService register() {
        if (instance == null) {
            instance = new DeviceControlService();
            ShadowServiceManager.addBinderService(NAME, IDeviceControlService.class, instance);
        }
        instance.fakePowerMode = false;
        instance.fakeModeDisplayBrightness = false;
        return instance;
    }

    @Override
    public synchronized void handleFakeModeDisplayBrightness(boolean application) {
        fakeModeDisplayBrightness = application;
    }

    @Override
    public synchronized boolean isFakePowerModeEnable() {
        return fakePowerMode;
    }

    @Override
    public synchronized void setFakePowerMode(boolean enable) {
        fakePowerMode = enable;
    }

    public synchronized boolean isFakeModeDisplayBrightness() {
        return fakeModeDisplayBrightness;
    }
}
