package app.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;

import logging.Logger;

import com.ixnelia.common.utils.NotificationUtils;
import com.ixnelia.common.utils.PicUtils;
import com.ixnelia.common.utils.ReflectUtils;
import com.ixnelia.http.handler.bean.NotificationBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知读取器
 */
public class NotificationReader {

    /**
     * The instance is created when Holder loads. The public constructor still allows separate
     * instances, each with its own pendingIntents map.
     */
    public static class Holder {
        public static NotificationReader instance = new NotificationReader();

        public static NotificationReader get() {
            return instance;
        }
    }

    /**
     * Keyed by StatusBarNotification key. It is emptied at the start of every queryNotifications,
     * so entries come only from the latest query or from later cachePendingIntent calls.
     */
    public final Map<String, PendingIntent> pendingIntents = new HashMap<>();
    public NotificationReader() {
    }

    public static NotificationReader getInstance() {
        return Holder.get();
    }

    /**
     * Calls getIntent through reflection. Any failure, including a null pendingIntent, is logged
     * and gives null, which makes isClickable return false.
     */
    public static Intent extractIntent(PendingIntent pendingIntent) {
        try {
            Method method = pendingIntent.getClass().getDeclaredMethod("getIntent");
            method.setAccessible(true);
            return (Intent) method.invoke(pendingIntent);
        } catch (Exception e) {
            Logger.error(e, "getIntent Exception:%s", e.getMessage());
            return null;
        }
    }

    /**
     * A null notificationKey never matches.
     */
    public static boolean matchesKey(String notificationKey, StatusBarNotification statusBarNotification) {
        return statusBarNotification.getKey().equals(notificationKey);
    }

    private void addNotification(Context context, List<NotificationBean> result, StatusBarNotification notif) {
        Pair<NotificationBean, PendingIntent> pair = parseNotification(context, notif);
        if (pair != null && pair.first != null) {
            result.add(pair.first);
            pendingIntents.put(pair.first.getKey(), pair.second);
        }
    }

    public List<NotificationBean> queryNotifications(Context context, String notificationKey) {
        // parseNotification reads this field rather than the context, so it must be set before any
        // notification is parsed.
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        pendingIntents.clear();
        List<NotificationBean> result = new ArrayList<>();

        StatusBarNotification[] notifications = getActiveNotifications(context);
        if (notifications == null) {
            return result;
        }

        // An empty key returns every notification that parses; otherwise only those whose key
        // equals it. Live notifications are left out in both paths.
        if (TextUtils.isEmpty(notificationKey)) {
            for (StatusBarNotification notif : notifications) {
                Pair<NotificationBean, PendingIntent> pair = parseNotification(context, notif);
                if (pair != null && pair.first != null) {
                    result.add(pair.first);
                    pendingIntents.put(pair.first.getKey(), pair.second);
                }
            }
        } else {
            Arrays.stream(notifications).filter(statusBarNotification -> matchesKey(notificationKey, statusBarNotification)).forEach(statusBarNotification -> addNotification(context, result, statusBarNotification));
        }

        return result;
    }

    /**
     * 获取全部通知
     */
    public StatusBarNotification[] getActiveNotifications(Context context) {
        // Gets the notification service binder through ServiceManager and calls
        // getActiveNotificationsWithAttribution with the caller's package and attribution tag.
        // Returns null below Android R, where getAttributionTag does not exist, and on any
        // reflection failure.
        StatusBarNotification[] statusBarNotifications = null;
        try {
            Object iBinder = ReflectUtils.from("android.os.ServiceManager")
                    .method("getService", String.class)
                    .invoke(null, "notification");
            Object notificationManager = ReflectUtils.from("android.app.INotificationManager$Stub")
                    .method("asInterface", IBinder.class)
                    .invoke(null, iBinder);

            ReflectUtils.IReflectMethod iReflectMethod = ReflectUtils.from("android.app.INotificationManager")
                    .method("getActiveNotificationsWithAttribution", String.class, String.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                statusBarNotifications = (StatusBarNotification[]) iReflectMethod.invoke(notificationManager, context != null ? context.getPackageName() : null, context != null ? context.getAttributionTag() : null);
            }
        } catch (Exception e) {
            Logger.error(e,"getAllNotifitions  Exception ,message: %s", e.getMessage());
        }
        return statusBarNotifications;
    }


    public PackageManager packageManager;

    /**
     * Falls back to "Unknown" when the package is not installed.
     */
    public final String getAppName(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(appPackageName, 0);
            return (String) pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public PendingIntent getPendingIntent(String key) {
        return pendingIntents.get(key);
    }

    /**
     * True only when a PendingIntent exists and its extracted intent resolves to an activity or a
     * broadcast receiver. A null intent gives false even when a PendingIntent exists.
     */
    public final boolean isClickable(Context context, PendingIntent pending, Intent intent) {
        if (pending == null) {
            return false;
        }
        if (intent != null) {
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveActivity != null) {
                Logger.debug("resolveActivity %s", resolveActivity);
                return true;
            }

            List<ResolveInfo> resolveBroadcasts = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (!resolveBroadcasts.isEmpty()) {
                Logger.debug("resolveBroadcasts %s", resolveBroadcasts);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for notifications that NotificationUtils reports as live. Otherwise returns the
     * bean paired with contentIntent, which may be null and is then stored as null.
     */
    public Pair<NotificationBean, PendingIntent> parseNotification(Context context, StatusBarNotification statusBarNotification) {
        if (statusBarNotification != null && NotificationUtils.INSTANCE.isLive(statusBarNotification)) {
            return null;
        }

        int id = statusBarNotification.getId();
        String key = statusBarNotification.getKey();
        String pkgName = statusBarNotification.getPackageName();
        Notification notification = statusBarNotification.getNotification();
        // Uses the when field set by the posting app, not the system post time.
        long postTimeMillis = notification.when;
        int flags = notification.flags;
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence content = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        PendingIntent pending = notification.contentIntent;
        String iconBase64 = null;
        Intent intent = extractIntent(pending);
        boolean clearable = statusBarNotification.isClearable();
        boolean isClickable = isClickable(context, pending, intent);
        String originalPackageName = notification.extras.getString("android.originalPackageName");
        Logger.debug("statusBarNotification %s," +
                        "packageName:%s, originalPackageName:%s, isClickable:%s, clearable:%s", statusBarNotification,
                pkgName,
                originalPackageName,
                isClickable,
                clearable);

        // For the package checked below, the app shown comes from the android.originalPackageName
        // extra, or else the intent's target package. It stays empty when there is no intent. A
        // null getPackage also counts as empty, so pkgName is used.
        String alternatePkgName = "";
        if (intent != null) {
            if ("com.meizu.cloud".equals(pkgName)) {
                if (TextUtils.isEmpty(originalPackageName)) {
                    alternatePkgName = intent.getPackage();
                } else {
                    alternatePkgName = originalPackageName;
                }
                Logger.debug("parseStatusBarNotification  alternatePkgName: %s, intent:%s", alternatePkgName, intent);
            }
        }
        boolean isSystemApp = false;

        String appName = "";
        try {
            String tmpPkgName;
            if (TextUtils.isEmpty(alternatePkgName)) {
                tmpPkgName = pkgName;
            } else {
                tmpPkgName = alternatePkgName;
            }
            appName = getAppName(context, tmpPkgName);

            // A missing package jumps to the catch. appName is then "Unknown" from getAppName,
            // iconBase64 stays null and isSystemApp stays false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(tmpPkgName, 0);
            isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            Drawable icon = packageManager.getApplicationIcon(tmpPkgName);
            iconBase64 = PicUtils.INSTANCE.bitmapToBase64(PicUtils.INSTANCE.getBitmap(icon));
            Logger.debug("parseStatusBarNotification  title: %s  , content:  %s  , appName: %s tmpPkgName:  %s , isClearAble :%s, isSystemApp :%s", title, content, appName, tmpPkgName, clearable, isSystemApp);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("parseStatusBarNotification  %s  getApplicationIcon.NameNotFoundException  :   %s ", appName, e.getMessage());
        }

        NotificationBean notificationBean = new NotificationBean.Builder()
                .setId(id)
                .setKey(key)
                .setAppName(appName)
                .setTitle(title != null ? title.toString() : "")
                .setContent(content != null ? content.toString() : "")
                .setPostTimeMillis(postTimeMillis)
                .setIconBase64(iconBase64)
                .setClickable(isClickable)
                .setClearable(statusBarNotification.isClearable())
                .setSystemApp(isSystemApp)
                .setPkgName(pkgName)
                .setAlternatePkgName(alternatePkgName)
                .setFlags(flags)
                .builder();

        return Pair.create(notificationBean, pending);
    }

    /**
     * Stores contentIntent even when it is null, replacing any entry under the same key.
     */
    public void cachePendingIntent(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null) {
            return;
        }

        Notification notification = statusBarNotification.getNotification();
        if (notification == null) {
            return;
        }
        PendingIntent pending = notification.contentIntent;

        pendingIntents.put(statusBarNotification.getKey(), pending);
    }

    public void removePendingIntent(String key) {
        pendingIntents.remove(key);
    }
}
