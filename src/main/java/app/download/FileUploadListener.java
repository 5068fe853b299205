/*
 * These are the callbacks of one upload, keyed by uploadId: start once, progress on each change,
 * finish after saving, and cancel.
 */
package app.download;

public interface FileUploadListener {
    void onStart(String uploadId, String fileName, long contentLength);

    void onProgress(String uploadId, String fileName, int newProgress, long contentReceived, long contentLength);

    void onFinish(String uploadId, String fileName, String filePath, String newFileName);

    void onCancel(String uploadId);
}
