/*
 * Answers MediaStore queries from an SQLite index that is brought in line with the external
 * storage folder before each query. The query path works in three steps. collection and the
 * caller's selection build the WHERE clause. scan then compares the stored rows with a walk of the
 * folder and reports each difference through notifyChanged. Finally the table is queried with the
 * caller's arguments. Unlike the platform's MediaStore, it takes no writes: items come and go only
 * as files do in the folder.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the host's MediaStore provider (authority "media"), which Robolectric lacks. Before
 * each query it indexes the files and folders under the device's external storage folder into an
 * SQLite table with the MediaStore columns the app reads (a file keeps its _id while it stays),
 * then answers the images, video, audio and files collections of the "external" volume with the
 * caller's projection, selection, sort order, and from a query bundle also group-by, having and
 * limit, as MediaStore does on Android R and later. Each added, changed or removed item is told to
 * the content observers of its URIs; {@link #scan()} runs an indexing pass on its own. Durations are read from WAV and MP4-family
 * headers; image sizes from the image. The start and the tests call {@link #register(Context)}.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final String MEDIA_TYPE = FileColumns.MEDIA_TYPE;

    private SQLiteOpenHelper helper;
    private File root;

    public static MediaStoreProvider register(Context context) {
        MediaStoreProvider provider = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.name = MediaStoreProvider.class.getName();
        info.packageName = context.getPackageName();
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so the index and its _id values last only as
        // long as this provider object, whereas MediaStore keeps its database on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + FileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FileColumns.DATA + " TEXT UNIQUE NOT NULL, "
                        + FileColumns.DISPLAY_NAME + " TEXT, "
                        + FileColumns.MIME_TYPE + " TEXT, "
                        + MEDIA_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                        + FileColumns.RELATIVE_PATH + " TEXT, "
                        + FileColumns.BUCKET_ID + " INTEGER, "
                        + FileColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                        + FileColumns.SIZE + " INTEGER, "
                        + FileColumns.DATE_ADDED + " INTEGER, "
                        + FileColumns.DATE_MODIFIED + " INTEGER, "
                        + FileColumns.WIDTH + " INTEGER, "
                        + FileColumns.HEIGHT + " INTEGER, "
                        + FileColumns.DURATION + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs != null ? queryArgs : Bundle.EMPTY;
        // The structured bundle arguments (QUERY_ARG_LIMIT, QUERY_ARG_OFFSET,
        // QUERY_ARG_SORT_COLUMNS) and the cancellation signal are not read here, though MediaStore
        // honours them; only the raw SQL ones take effect.
        return query(uri, projection,
                args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY),
                args.getString(ContentResolver.QUERY_ARG_SQL_HAVING),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
                args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                         String groupBy, String having, String sortOrder, String limit) {
        List<String> where = new ArrayList<>();
        List<String> whereArgs = new ArrayList<>();
        collection(uri, where, whereArgs);
        if (selection != null && !selection.isEmpty()) {
            where.add("(" + selection + ")");
            if (selectionArgs != null) {
                whereArgs.addAll(Arrays.asList(selectionArgs));
            }
        }
        scan();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection,
                where.isEmpty() ? null : String.join(" AND ", where),
                whereArgs.toArray(new String[0]), groupBy, having, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The rows a content URI names: .../external/images/media, video/media, audio/media or file,
     * with an optional trailing _id.
     */
    private static void collection(Uri uri, List<String> where, List<String> whereArgs) {
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        // Only external volumes are served; a URI on the internal volume, which MediaStore also
        // answers, is rejected here.
        if (segments.size() < 2 || !segments.get(0).startsWith(MediaStore.VOLUME_EXTERNAL)) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        String last = segments.get(segments.size() - 1);
        if (last.matches("\\d+")) {
            where.add(FileColumns._ID + " = ?");
            whereArgs.add(last);
            segments.remove(segments.size() - 1);
        }
        String kind = String.join("/", segments.subList(1, segments.size()));
        int mediaType;
        switch (kind) {
            case "images/media":
                mediaType = FileColumns.MEDIA_TYPE_IMAGE;
                break;
            case "video/media":
                mediaType = FileColumns.MEDIA_TYPE_VIDEO;
                break;
            case "audio/media":
                mediaType = FileColumns.MEDIA_TYPE_AUDIO;
                break;
            case "file":
                return;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        where.add(MEDIA_TYPE + " = ?");
        whereArgs.add(String.valueOf(mediaType));
    }

    /**
     * Brings the table in line with the storage folder: new files are added, changed ones
     * re-read, vanished ones removed.
     */
    public synchronized void scan() {
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, long[]> known = new HashMap<>();
        try (Cursor c = db.query(TABLE, new String[]{FileColumns.DATA, FileColumns._ID,
                FileColumns.DATE_MODIFIED, FileColumns.SIZE, MEDIA_TYPE}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                known.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2), c.getLong(3), c.getLong(4)});
            }
        }
        List<long[]> changed = new ArrayList<>();
        List<File> files = new ArrayList<>();
        walk(root, files);
        db.beginTransaction();
        try {
            for (File file : files) {
                long[] row = known.remove(file.getAbsolutePath());
                long modified = file.lastModified() / 1000;
                long size = file.isDirectory() ? 0 : file.length();
                if (row == null) {
                    ContentValues values = describe(file, modified, size);
                    values.put(FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    changed.add(new long[]{db.insert(TABLE, null, values), values.getAsInteger(MEDIA_TYPE)});
                } else if (row[1] != modified || row[2] != size) {
                    ContentValues values = describe(file, modified, size);
                    db.update(TABLE, values, FileColumns._ID + " = ?", new String[]{String.valueOf(row[0])});
                    changed.add(new long[]{row[0], values.getAsInteger(MEDIA_TYPE)});
                }
            }
            for (long[] gone : known.values()) {
                db.delete(TABLE, FileColumns._ID + " = ?", new String[]{String.valueOf(gone[0])});
                changed.add(new long[]{gone[0], gone[3]});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanged(changed);
    }

    /**
     * Tells the observers of each changed item, under the files collection and under its media
     * collection, as MediaStore does.
     */
    private void notifyChanged(List<long[]> changed) {
        ContentResolver resolver = getContext().getContentResolver();
        for (long[] item : changed) {
            resolver.notifyChange(ContentUris.withAppendedId(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), item[0]), null);
            Uri media = item[1] == FileColumns.MEDIA_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : item[1] == FileColumns.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : item[1] == FileColumns.MEDIA_TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
            if (media != null) {
                resolver.notifyChange(ContentUris.withAppendedId(media, item[0]), null);
            }
        }
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            out.add(child);
            if (child.isDirectory()) {
                walk(child, out);
            }
        }
    }

    private ContentValues describe(File file, long modified, long size) {
        ContentValues values = new ContentValues();
        String path = file.getAbsolutePath();
        File parent = file.getParentFile();
        boolean topLevel = parent.equals(root);
        String rootPath = root.getAbsolutePath();
        values.put(FileColumns.DATA, path);
        values.put(FileColumns.DISPLAY_NAME, file.getName());
        values.put(FileColumns.RELATIVE_PATH, topLevel ? "/"
                : parent.getAbsolutePath().substring(rootPath.length() + 1) + "/");
        values.put(FileColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put(FileColumns.BUCKET_DISPLAY_NAME, topLevel ? null : parent.getName());
        values.put(FileColumns.SIZE, size);
        values.put(FileColumns.DATE_MODIFIED, modified);

        String mimeType = file.isDirectory() ? null : mimeTypeOf(file.getName());
        int mediaType = FileColumns.MEDIA_TYPE_NONE;
        int width = 0;
        int height = 0;
        long duration = 0;
        if (mimeType != null && mimeType.startsWith("image/")) {
            mediaType = FileColumns.MEDIA_TYPE_IMAGE;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        } else if (mimeType != null && (mimeType.startsWith("video/") || mimeType.startsWith("audio/"))) {
            mediaType = mimeType.startsWith("video/") ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_AUDIO;
            duration = durationMillis(file);
        }
        values.put(FileColumns.MIME_TYPE, mimeType);
        values.put(MEDIA_TYPE, mediaType);
        values.put(FileColumns.WIDTH, width);
        values.put(FileColumns.HEIGHT, height);
        values.put(FileColumns.DURATION, duration);
        return values;
    }

    private static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * The play time a WAV header, an MP4-family movie header (mvhd) or an MP3's first frame gives
     * (its Xing/Info frame count, else the bit rate over the file's length); 0 when the file has
     * none of them, as MediaStore leaves it for a file it cannot read.
     */
    static long durationMillis(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            if (in.read(head) < 12) {
                return 0;
            }
            String riff = new String(head, 0, 4, StandardCharsets.US_ASCII);
            String wave = new String(head, 8, 4, StandardCharsets.US_ASCII);
            if (riff.equals("RIFF") && wave.equals("WAVE")) {
                return wavDuration(in);
            }
            if (new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp")) {
                return mp4Duration(in, 0, in.length());
            }
            return mp3Duration(in);
        } catch (IOException e) {
            return 0;
        }
    }

    private static long wavDuration(RandomAccessFile in) throws IOException {
        long byteRate = 0;
        long pos = 12;
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            byte[] id = new byte[4];
            in.readFully(id);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            String chunk = new String(id, StandardCharsets.US_ASCII);
            if (chunk.equals("fmt ")) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (chunk.equals("data")) {
                return byteRate == 0 ? 0 : size * 1000 / byteRate;
            }
            pos += 8 + size + (size & 1);
        }
        return 0;
    }

    /**
     * Walks the boxes in [start, end) down through moov to mvhd.
     */
    private static long mp4Duration(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return 0;
            }
            String box = new String(type, StandardCharsets.US_ASCII);
            if (box.equals("moov")) {
                return mp4Duration(in, pos + header, pos + size);
            }
            if (box.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }

    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MP3_RATES = {44100, 48000, 32000};

    /**
     * MPEG audio layer III, after an optional ID3v2 tag.
     */
    private static long mp3Duration(RandomAccessFile in) throws IOException {
        in.seek(0);
        long start = 0;
        byte[] id3 = new byte[10];
        if (in.read(id3) == 10 && id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
            start = 10 + ((id3[6] & 0x7f) << 21 | (id3[7] & 0x7f) << 14 | (id3[8] & 0x7f) << 7 | (id3[9] & 0x7f));
        }
        if (start + 4 > in.length()) {
            return 0;
        }
        in.seek(start);
        int header = in.readInt();
        int version = (header >> 19) & 3;  // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
        int layer = (header >> 17) & 3;    // 1: layer III
        int bitrateIndex = (header >> 12) & 15;
        int rateIndex = (header >> 10) & 3;
        if ((header & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int sampleRate = MP3_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        int samplesPerFrame = mpeg1 ? 1152 : 576;
        boolean mono = ((header >> 6) & 3) == 3;
        in.seek(start + 4 + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17)));
        byte[] tag = new byte[4];
        in.readFully(tag);
        String xing = new String(tag, StandardCharsets.US_ASCII);
        if ((xing.equals("Xing") || xing.equals("Info")) && (in.readInt() & 1) != 0) {
            long frames = in.readInt() & 0xffffffffL;
            return frames * samplesPerFrame * 1000 / sampleRate;
        }
        int kbps = (mpeg1 ? MP3_KBPS_V1 : MP3_KBPS_V2)[bitrateIndex];
        return (in.length() - start) * 8 / kbps;
    }

    @Override
    public String getType(Uri uri) {
        String id = uri.getLastPathSegment();
        // Only an item URI gets a type here; a collection URI gives null, whereas MediaStore
        // answers it with a directory type such as MediaStore.Images.Media.CONTENT_TYPE.
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        try (Cursor c = query(uri, new String[]{FileColumns.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // MediaStore would add a new item here; this provider always throws, so an app that
        // creates media through the resolver fails under it.
        throw new UnsupportedOperationException("the media index follows the storage folder");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // MediaStore would remove the matching items here; this provider always throws instead.
        throw new UnsupportedOperationException("the media index follows the storage folder");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // MediaStore would change the matching rows here; this provider always throws instead.
        throw new UnsupportedOperationException("the media index follows the storage folder");
    }
}
