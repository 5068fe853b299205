package app.download;

/**
 * Callback for UploadHandler; the listener may be absent, and UploadHandler checks for that.
 */
public interface UploadListener {
    void onAdd(String uploadId, String fileName, long fileLength);

    void onRemove(String uploadId, String fileName, long fileLength);
}
