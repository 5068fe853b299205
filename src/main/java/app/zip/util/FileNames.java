/*
 * Helpers that cut a name at its last dot, e.g. "a.tar.gz" becomes "a.tar"; baseName applies this
 * to a Path's last element and returns null for null.
 */
package app.zip.util;

import java.nio.file.Path;

public class FileNames {
    public static String stripExtension(final String path) {
        final int pos = path.lastIndexOf('.');
        if (pos >= 0) {
            return path.substring(0, pos);
        }

        return path;
    }

    public static String baseName(final Path path) {
        if (null == path) {
            return null;
        }
        return stripExtension(path.getFileName().toString());
    }
}
