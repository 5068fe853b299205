/*
 * Builds photo albums from the MediaStore images table, one per bucket, each holding only photos
 * modified after a cutoff; albums left with no photos are dropped. queryAlbums picks a strategy by
 * OS level: on Android 11 and later the provider groups rows by bucket in SQL, and on older
 * versions every image row is scanned and deduplicated by bucket ID in a map. Both call
 * queryPhotos once per bucket and name the album through resolveAlbumName and toRelativePath. Both
 * then sort albums by their newest photo.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.ixnelia.http.handler.bean.AlbumBean;
import com.ixnelia.http.handler.bean.PhotoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAlbums {

    public List<AlbumBean> queryAlbums(ContentResolver contentResolver, long sinceDateSeconds) {
        // R is API 30; below it the map-based path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return queryAlbumsGrouped(contentResolver, sinceDateSeconds);
        } else {
            return queryAlbumsByBucket(contentResolver, sinceDateSeconds);
        }
    }

    /**
     * Orders albums newest first by the first photo's modifyAt; that photo is the newest because
     * queryPhotos sorts by DATE_MODIFIED descending, and photoList must be non-empty, which both
     * query methods ensure by skipping empty albums.
     */
    public static int compareAlbumsGrouped(AlbumBean bean1, AlbumBean bean2) {
        return Long.compare(bean2.photoList.get(0).modifyAt, bean1.photoList.get(0).modifyAt);
    }

    /**
     * Same newest-first rule as compareAlbumsGrouped, used by the map-based path.
     */
    public static int compareAlbumsByLatestPhoto(AlbumBean bean1, AlbumBean bean2) {
        return Long.compare(bean2.photoList.get(0).modifyAt, bean1.photoList.get(0).modifyAt);
    }

    public List<AlbumBean> queryAlbumsByBucket(ContentResolver contentResolver, long sinceDateSeconds) {
        List<AlbumBean> albums = new ArrayList<>();

        String[] albumProjection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
        };

        String albumSortOrder = null;

        // No selection is applied, so every image on external storage is read only to collect
        // bucket IDs; the date filter is applied later in queryPhotos.
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                albumProjection,
                null,
                null,
                albumSortOrder
        );

        HashMap<Long, AlbumBean> albumHashMap = new HashMap<>();
        if (cursor != null) {
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {
                long bucketId = cursor.getLong(bucketIdIndex);
                // Only the first row seen for a bucket sets its name and cover; with no sort
                // order, which image becomes the cover depends on the provider's row order.
                AlbumBean album = albumHashMap.get(bucketId);
                if (album == null) {
                    album = new AlbumBean();
                    String name = cursor.getString(bucketNameIndex);
                    String cover = cursor.getString(dataIndex);
                    album.albumId = bucketId;
                    album.albumCover = cover;
                    album.albumName = resolveAlbumName(name, cover);
                    albumHashMap.put(bucketId, album);
                }
            }

            cursor.close();
        }

        // One photo query runs per bucket, so the number of queries grows with the number of
        // buckets; HashMap iteration order is arbitrary, which is why the list is sorted at the
        // end.
        for (Map.Entry<Long, AlbumBean> entry : albumHashMap.entrySet()) {
            AlbumBean album = entry.getValue();
            List<PhotoBean> photos = queryPhotos(contentResolver, album.albumId, sinceDateSeconds);
            if (photos == null || photos.isEmpty()) {
                continue;
            }
            album.photoList = photos;
            album.photoCount = photos.size();
            albums.add(album);
        }

        albums.sort(ImageAlbums::compareAlbumsByLatestPhoto);
        return albums;
    }

    /**
     * The Bundle-based query overload needs API 26; queryAlbums calls this method only on API 30
     * and later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public final List<AlbumBean> queryAlbumsGrouped(ContentResolver contentResolver, long sinceDateSeconds) {
        List<AlbumBean> albums = new ArrayList<>();

        String[] albumProjection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
        };

        Bundle albumQueryBundle = new Bundle();
        // Grouping by BUCKET_ID gives one row per bucket, so no map is needed; name and cover come
        // from whichever row the provider returns for each group.
        albumQueryBundle.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY,
                MediaStore.Images.Media.BUCKET_ID);

        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                albumProjection,
                albumQueryBundle,
                null
        );

        if (cursor != null) {
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);


            while (cursor.moveToNext()) {
                long bucketId = cursor.getLong(bucketIdIndex);

                // Photos are queried before the album is built, so buckets with no photos after
                // the cutoff are skipped without creating an AlbumBean.
                List<PhotoBean> photos = queryPhotos(contentResolver, bucketId, sinceDateSeconds);
                if (photos.isEmpty()) {
                    continue;
                }

                AlbumBean album = new AlbumBean();
                String name = cursor.getString(bucketNameIndex);
                String cover = cursor.getString(dataIndex);
                album.albumId = bucketId;
                album.albumCover = cover;
                album.albumName = resolveAlbumName(name, cover);
                album.photoList = photos;
                album.photoCount = photos.size();
                albums.add(album);
            }

            cursor.close();
        }

        albums.sort(ImageAlbums::compareAlbumsGrouped); //按照组最新的图片排序
        return albums;
    }

    /**
     * Prefers the bucket name; when it is null or empty, an image lying directly in the external
     * storage root gets a fixed root label and anything else gets an empty name. For example, with
     * root /storage/emulated/0, the cover /storage/emulated/0/a.jpg becomes a.jpg, which has no
     * slash, so the label is used, while .../DCIM/a.jpg becomes DCIM/a.jpg and yields "".
     */
    public final String resolveAlbumName(String name, String cover) {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (cover != null && !cover.isEmpty()) {
            String coverRelativePath = toRelativePath(cover);
            if (!coverRelativePath.contains("/")) {
                return "存储盘"; //位于外部存储根目录下
            }
        }
        return "";
    }

    @SuppressLint("InlinedApi")
    public final List<PhotoBean> queryPhotos(ContentResolver contentResolver, long albumId, long sinceDateSeconds) {
        List<PhotoBean> photos = new ArrayList<>();
        String[] photoProjection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
        };

        String photoSelection;
        String[] photoSelectionArgs;
        // Newest-first order here is what lets the album comparators read the newest photo at
        // index 0.
        String photoSortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        // Only photos strictly newer than the cutoff are returned; an album whose photos are all
        // older yields an empty list and is dropped by the callers.
        photoSelection = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATE_MODIFIED + " > ?";
        photoSelectionArgs = new String[]{
                String.valueOf(albumId),
                String.valueOf(sinceDateSeconds)
        };

        Cursor photoCursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoProjection,
                photoSelection,
                photoSelectionArgs,
                photoSortOrder, null
        );

        if (photoCursor != null) {
            int idIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int pathIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int widthIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int heightIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            int sizeIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int dateIndex = photoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);


            while (photoCursor.moveToNext()) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.type = 1; // photo

                long mediaId = photoCursor.getLong(idIndex);
                String name = photoCursor.getString(nameIndex);
                String path = photoCursor.getString(pathIndex);
                int width = photoCursor.getInt(widthIndex);
                int height = photoCursor.getInt(heightIndex);
                long size = photoCursor.getLong(sizeIndex);
                long modifyAt = photoCursor.getLong(dateIndex);

                photoBean.mediaId = mediaId;
                photoBean.fileName = name;
                photoBean.path = path;
                photoBean.width = width;
                photoBean.height = height;
                photoBean.size = size;
                photoBean.modifyAt = modifyAt;

                photos.add(photoBean);
            }
            photoCursor.close();
        }

        // A new list is returned even when the cursor is null or empty, so callers get an empty
        // list rather than null.
        return photos;
    }

    /**
     * Strips the storage root and the separator after it, which is what the +1 skips; paths
     * outside the root are returned unchanged, and null or empty input gives an empty string.
     */
    public final String toRelativePath(String cover) {
        if (cover == null || cover.isEmpty()) {
            return "";
        }

        String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!cover.startsWith(sdcardRoot)) {
            return cover;
        }

        return cover.substring(sdcardRoot.length() + 1);
    }
}
