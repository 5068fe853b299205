/*
 * Callback receiving a status code together with update information from the update library.
 */
package app.update;

import com.meizu.update.UpdateInfo;

public interface UpdateInfoListener {
	void onUpdateInfo(int status, UpdateInfo info);
}
