package app.media;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixnelia.common.utils.NotificationUtils;
import com.ixnelia.http.handler.bean.ProfileBean;

import java.io.File;

/**
 * 设备信息采集器
 */
public class DeviceInfoCollector {

    public ProfileBean buildProfile(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics cover the whole display, including the areas used by system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);

        ProfileBean profileBean = new ProfileBean();
        // Null when this secure setting is absent.
        profileBean.deviceModel = Settings.Secure.getString(context.getContentResolver(), "meizu_device_name");
        profileBean.deviceWidth = dm.widthPixels;
        profileBean.deviceHeight = dm.heightPixels;
        profileBean.productModel = Build.MODEL;
        profileBean.grantReadNotification = NotificationUtils.INSTANCE.canListenNotification(context);

        // rootDir stays unset when external storage is not an existing directory.
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null && dir.isDirectory() && dir.exists()) {
            profileBean.rootDir = dir.getAbsolutePath();
        }
        return profileBean;
    }
}
