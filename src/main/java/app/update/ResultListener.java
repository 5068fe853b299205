/*
 * Callback receiving an integer result code together with a message.
 */
package app.update;

public interface ResultListener {
    void onResult(int result, String message);
}
