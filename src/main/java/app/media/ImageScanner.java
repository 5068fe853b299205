package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnelia.http.handler.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片扫描器
 */
public class ImageScanner {

    public ImageScanner() {
    }


    /**
     * 根据修改时间倒序查找图片
     * @param contentResolver： contentResolver
     * @param modifyAt：修改时间
     * @param fileKey：文件名关键字
     */
    public List<PhotoBean> queryImages(ContentResolver contentResolver, long modifyAt, String fileKey) {
        // Returns images whose DATE_MODIFIED is strictly greater than modifyAt, newest first. A
        // null cursor gives an empty list. DATE_MODIFIED holds seconds, so modifyAt must be in
        // seconds too; modifyAt 0 returns every image with a positive timestamp.
        List<PhotoBean> photoBeans = new ArrayList<>();
        String[] imageColumns = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATE_MODIFIED
        };

        String selection;
        String[] bindingObjects;
        // An empty or null fileKey drops the name filter. Otherwise fileKey "IMG" binds "%IMG%"
        // and matches any name containing it. Because of escape '/', a '/' in fileKey makes the
        // next % or _ literal.
        if (TextUtils.isEmpty(fileKey)) {
            selection = MediaStore.Images.ImageColumns.DATE_MODIFIED + " > ?";
            bindingObjects = new String[]{modifyAt + ""};
        } else {
            selection = MediaStore.Images.ImageColumns.DATE_MODIFIED + " > ? " + " AND " + MediaStore.Images.ImageColumns.DISPLAY_NAME + " LIKE ? escape '/'";
            bindingObjects = new String[]{(modifyAt + ""), "%" + (fileKey) + "%"};
        }

        Cursor imageCursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageColumns,
                selection,
                bindingObjects,
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC",
                null
        );
        if (imageCursor != null) {
            int idColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            int nameColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int pathColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            int widthColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
            int heightColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
            int sizeColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
            int modifyAtColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);

            while (imageCursor.moveToNext()) {
                PhotoBean photoBean = new PhotoBean();
                // Type 1 marks an image, the same code FileScanner gives photos.
                photoBean.type = 1;

                long id = imageCursor.getLong(idColumn);
                String name = imageCursor.getString(nameColumn);
                String path = imageCursor.getString(pathColumn);
                int width = imageCursor.getInt(widthColumn);
                int height = imageCursor.getInt(heightColumn);
                long size = imageCursor.getLong(sizeColumn);
                long newModifyAt = imageCursor.getLong(modifyAtColumn);

                photoBean.mediaId = id;
                photoBean.fileName = name;
                photoBean.path = path;
                photoBean.width = width;
                photoBean.height = height;
                photoBean.size = size;
                photoBean.modifyAt = newModifyAt;
                photoBeans.add(photoBean);
            }
            imageCursor.close();
        }

        return photoBeans;
    }
}
