package host;

import android.app.ActivityThread;
import android.app.INotificationManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ServiceManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for the hidden calls of the system notification service ("notification" in
 * ServiceManager) that Robolectric answers with nothing: getActiveNotifications and
 * getActiveNotificationsWithAttribution answer with the notifications posted on the device (the
 * ones Robolectric's NotificationManager keeps). Every other call goes to Robolectric's own
 * service. The start and the tests call {@link #register()}.
 */
public class NotificationService implements InvocationHandler {

    private static final String DESCRIPTOR = "android.app.INotificationManager";

    private final IInterface robolectricService;

    private NotificationService(IInterface robolectricService) {
        this.robolectricService = robolectricService;
    }

    public static synchronized void register() {
        IBinder binder = ServiceManager.getService(Context.NOTIFICATION_SERVICE);
        IInterface current = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        if (current != null && Proxy.isProxyClass(current.getClass())
                && Proxy.getInvocationHandler(current) instanceof NotificationService) {
            return;
        }
        Object service = Proxy.newProxyInstance(INotificationManager.class.getClassLoader(),
                new Class<?>[]{INotificationManager.class}, new NotificationService(current));
        ShadowServiceManager.addBinderService(Context.NOTIFICATION_SERVICE,
                INotificationManager.class, (IInterface) service);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "getActiveNotifications":
            case "getActiveNotificationsWithAttribution":
                // the device's application, looked up per call: one sandbox runs many of them
                return ActivityThread.currentApplication()
                        .getSystemService(NotificationManager.class).getActiveNotifications();
            case "asBinder":
                return ServiceManager.getService(Context.NOTIFICATION_SERVICE);
            default:
                if (robolectricService == null) {
                    return null;
                }
                try {
                    return method.invoke(robolectricService, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
        }
    }
}
