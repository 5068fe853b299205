/*
 * Groups the document MIME types the app recognises into four category arrays and maps a MIME type
 * string to a category code by exact match. DocumentQuery uses the same arrays both to build its
 * SQL placeholders and to classify rows.
 */
package app.media;

public class DocumentMimeTypes {

    public static final String[] PDF_MIME_TYPES = new String[]{
            "application/pdf",
    };

    public static final String[] WORD_MIME_TYPES = new String[]{
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    };

    public static final String[] EXCEL_MIME_TYPES = new String[]{
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    };

    public static final String[] POWERPOINT_MIME_TYPES = new String[]{
            "application/vnd.ms-powerpoint",
            "application/mspowerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    };

    // 0 = PDF, 1 = Word, 2 = Excel, 3 = PowerPoint, -1 = not a document
    public static int getMimeTypeCategory(String mimeType) {
        // Arrays are checked in category order and the first exact match wins; mimeType must be
        // non-null because equals is called on it, and "Application/PDF" returns -1 because
        // matching is case-sensitive.
        for (String mt : PDF_MIME_TYPES) {
            if (mimeType.equals(mt)) {
                return 0;
            }
        }
        for (String mt : WORD_MIME_TYPES) {
            if (mimeType.equals(mt)) {
                return 1;
            }
        }
        for (String mt : EXCEL_MIME_TYPES) {
            if (mimeType.equals(mt)) {
                return 2;
            }
        }
        for (String mt : POWERPOINT_MIME_TYPES) {
            if (mimeType.equals(mt)) {
                return 3;
            }
        }
        return -1;
    }
}
