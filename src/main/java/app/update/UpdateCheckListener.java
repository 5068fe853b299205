/*
 * Callback receiving a status code and update information when a check ends.
 */
package app.update;

import com.meizu.update.UpdateInfo;

public interface UpdateCheckListener {
    void onCheckEnd(int status, UpdateInfo info);
}
