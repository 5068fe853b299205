package host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Stands in for the system's media scanner, which Robolectric only records: each path asked for is
 * recorded (ShadowMediaScannerConnection.getSavedPaths()) and then reported scanned to the
 * caller's callback, as the scanner does once it has read the file (no media-store uri is known
 * here, so it is null). Named in src/test/resources/robolectric.properties (shadows=), so the
 * start and the tests get it.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        if (paths == null || callback == null) {
            return;
        }
        for (String path : paths) {
            callback.onScanCompleted(path, null);
        }
    }
}
