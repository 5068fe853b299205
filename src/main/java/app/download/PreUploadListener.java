package app.download;

/**
 * Callback for PreUploadHandler; the listener may be absent, and PreUploadHandler checks for that.
 */
public interface PreUploadListener {
    void onAdd(String uploadId, String fileName, long fileLength);

    void onRemove(String uploadId, String fileName, long fileLength);
}
