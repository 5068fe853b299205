/*
 * Finds PDF, Word, Excel and PowerPoint files in the external MediaStore files table that were
 * modified or added after a cutoff, optionally filtered by a display-name substring.
 * buildDocumentSelection and buildDocumentSelectionArgs must stay in step: the first writes one
 * '?' per MIME type from DocumentMimeTypes, then the date and name placeholders, and the second
 * fills the values in that same order. Each row is checked against the file system, classified by
 * category code, and given fallback size and date values. The list is then sorted newest first in
 * memory.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnelia.http.handler.bean.DocumentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentQuery {
    public List<DocumentBean> queryDocuments(ContentResolver contentResolver, long sinceDateSeconds) {
        return queryDocumentsFiltered(contentResolver, sinceDateSeconds, null);
    }

    /**
     * Comparator for newest-first order: the arguments are swapped, so an item with modifyAt 200
     * sorts before one with 100 because Long.compare(100, 200) is negative.
     */
    public static int compareByModifyTime(DocumentBean item1, DocumentBean item2) {
        return Long.compare(item2.modifyAt, item1.modifyAt);
    }

    public List<DocumentBean> queryDocumentsFiltered(ContentResolver contentResolver, long sinceDateSeconds, String fileName) {
        List<DocumentBean> beans = new ArrayList<>();

        String[] documentSelectionArgs;
        String documentSelection;
        String documentSortOrder;

        String[] documentFilesProjection;
        // RELATIVE_PATH exists only from Android 10 (API 29), so it is projected only there; older
        // versions use the shorter projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            documentFilesProjection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.RELATIVE_PATH,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
            };
        } else {
            documentFilesProjection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
            };
        }


        documentSelection = buildDocumentSelection(fileName);
        documentSelectionArgs = buildDocumentSelectionArgs(sinceDateSeconds, fileName);
        // No SQL order is requested; the final order depends on the date fallback applied in the
        // loop, so the list is sorted after the loop.
        documentSortOrder = null;


        Cursor documentCursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                documentFilesProjection,
                documentSelection,
                documentSelectionArgs,
                documentSortOrder, null
        );

        if (documentCursor != null) {
            int idIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int nameIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int mimeIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
            int dataIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int addedDataIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            int dateIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
            // -1 marks that the relative-path column was not projected, which turns off the folder
            // check inside the loop.
            int relativePathColumnIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                relativePathColumnIndex = documentCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH);
            }
            while (documentCursor.moveToNext()) {
                // Rows whose relative path equals this one fixed hidden folder are skipped; the
                // comparison is exact, so subfolders of it do not match.
                if (relativePathColumnIndex != -1 && "Android/.com.meizu.filemanager/.garbage/".equals(documentCursor.getString(relativePathColumnIndex))) {
                    continue;
                }
                String path = documentCursor.getString(dataIndex);

                // Index rows whose file no longer exists on disk are dropped; the same File object
                // is reused for the size fallback below.
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }

                String mimeType = documentCursor.getString(mimeIndex);
                // The SQL selection already limits rows to the listed MIME types, so -1 only
                // guards against a value outside them.
                int type = DocumentMimeTypes.getMimeTypeCategory(mimeType);
                if (type == -1) {
                    continue;
                }

                long mediaId = documentCursor.getLong(idIndex);
                String name = documentCursor.getString(nameIndex);
                long size = documentCursor.getLong(sizeIndex);
                long addedDateSeconds = documentCursor.getLong(addedDataIndex);
                // A stored size of 0 is replaced by the on-disk length, for example 0 becomes
                // 52341 when the file holds that many bytes.
                if (size == 0) {
                    size = file.length();
                }

                long dateSeconds = documentCursor.getLong(dateIndex);
                // A modified time of 0 falls back to the added time; this matches the selection,
                // which accepts a row when either date is after the cutoff.
                if (dateSeconds == 0) {
                    dateSeconds = addedDateSeconds;
                }

                DocumentBean documentBean = new DocumentBean();
                documentBean.documentId = mediaId;
                documentBean.fileName = name;
                documentBean.type = type;
                documentBean.path = path;
                documentBean.size = size;
                documentBean.modifyAt = dateSeconds;

                beans.add(documentBean);
            }
            documentCursor.close();
        }

        // Sorting runs after the fallbacks, so rows with no modified time are ordered by their
        // added time.
        beans.sort(DocumentQuery::compareByModifyTime);

        return beans;
    }

    /**
     * With the eight current MIME types this yields "(mime_type = ? OR ... OR mime_type = ?)  AND
     * (date_modified > ? OR date_added > ?)", plus a name LIKE clause when fileName is non-empty;
     * only the last MIME term is written without a trailing OR.
     */
    public final String buildDocumentSelection(String fileName) {
        StringBuilder selection = new StringBuilder();
        // This count must equal the total length of the arrays copied in
        // buildDocumentSelectionArgs, or the placeholders and arguments will not line up.
        int patterns = DocumentMimeTypes.PDF_MIME_TYPES.length +
                DocumentMimeTypes.WORD_MIME_TYPES.length +
                DocumentMimeTypes.EXCEL_MIME_TYPES.length +
                DocumentMimeTypes.POWERPOINT_MIME_TYPES.length;

        selection.append("(");
        for (int i = 0; i < patterns; i++) {
            if (i == patterns - 1) {
                selection.append(MediaStore.Files.FileColumns.MIME_TYPE + " = ?");
            } else {
                selection.append(MediaStore.Files.FileColumns.MIME_TYPE + " = ?")
                        .append(" OR ");
            }
        }
        selection.append(") ");
        selection.append(" AND (" + MediaStore.Files.FileColumns.DATE_MODIFIED + " > ? OR " + MediaStore.Files.FileColumns.DATE_ADDED + " > ?)");
        if (!TextUtils.isEmpty(fileName)) {
            selection.append(" AND ").append(MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ? escape '/'");
        }
        return selection.toString();
    }

    /**
     * Returns the MIME types in PDF, Word, Excel, PowerPoint order, then the cutoff twice (once
     * per date placeholder), then the %name% pattern when a name is given: 10 entries without a
     * name and 11 with one.
     */
    public final String[] buildDocumentSelectionArgs(long dateSeconds, String fileName) {
        boolean usedFileName = !TextUtils.isEmpty(fileName);

        int mimeTypeLength = DocumentMimeTypes.PDF_MIME_TYPES.length +
                DocumentMimeTypes.WORD_MIME_TYPES.length +
                DocumentMimeTypes.EXCEL_MIME_TYPES.length +
                DocumentMimeTypes.POWERPOINT_MIME_TYPES.length;

        // Two extra slots hold the two dates, and a third holds the name pattern when fileName is
        // non-empty.
        int totalLength = mimeTypeLength + (usedFileName ? 3 : 2);

        String[] selectionArgs = new String[totalLength];
        // Each copy starts at the sum of the lengths before it, which gives offsets 0, 1, 3 and 5
        // with the current arrays.
        System.arraycopy(DocumentMimeTypes.PDF_MIME_TYPES, 0, selectionArgs, 0, DocumentMimeTypes.PDF_MIME_TYPES.length);
        System.arraycopy(DocumentMimeTypes.WORD_MIME_TYPES, 0, selectionArgs, DocumentMimeTypes.PDF_MIME_TYPES.length, DocumentMimeTypes.WORD_MIME_TYPES.length);
        System.arraycopy(DocumentMimeTypes.EXCEL_MIME_TYPES, 0, selectionArgs, DocumentMimeTypes.PDF_MIME_TYPES.length + DocumentMimeTypes.WORD_MIME_TYPES.length, DocumentMimeTypes.EXCEL_MIME_TYPES.length);
        System.arraycopy(DocumentMimeTypes.POWERPOINT_MIME_TYPES, 0, selectionArgs, DocumentMimeTypes.PDF_MIME_TYPES.length + DocumentMimeTypes.WORD_MIME_TYPES.length + DocumentMimeTypes.EXCEL_MIME_TYPES.length, DocumentMimeTypes.POWERPOINT_MIME_TYPES.length);

        // The tail slots are indexed from the end, so they stay correct if the MIME arrays change
        // size.
        if (usedFileName) {
            selectionArgs[totalLength - 3] = String.valueOf(dateSeconds);
            selectionArgs[totalLength - 2] = String.valueOf(dateSeconds);
            selectionArgs[totalLength - 1] = '%' + fileName + '%';
        } else {
            selectionArgs[totalLength - 2] = String.valueOf(dateSeconds);
            selectionArgs[totalLength - 1] = String.valueOf(dateSeconds);
        }
        return selectionArgs;

    }
}
