package meizu.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the interface of the vendor's "device_control" system service, with the calls
 * DeviceControlUtils makes by reflection. Only a service in the same process is reached (the
 * stand-in that host.DeviceControlService registers).
 */
public interface IDeviceControlService extends IInterface {

    String DESCRIPTOR = "meizu.os.IDeviceControlService";

    void handleFakeModeDisplayBrightness(boolean application);

    boolean isFakePowerModeEnable();

    void setFakePowerMode(boolean enable);

    abstract class Stub extends Binder implements IDeviceControlService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceControlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceControlService ? (IDeviceControlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
