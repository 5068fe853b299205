/*
 * Callback for progress values and for status changes with a success flag.
 */
package app.update;

public interface UpdateStatusListener {
	void onStatusUpdate(int progress);

	void onStatusChanged(int status, boolean isSuccessful);
}
