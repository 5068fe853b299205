package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnelia.http.handler.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoScanner {

    public VideoScanner() {
    }

    public List<VideoBean> queryVideos(ContentResolver contentResolver, long modifyAt) {
        // Same as queryVideosByName with no name filter.
        return queryVideosByName(contentResolver, modifyAt, null);
    }

    //根据修改时间查找
    public List<VideoBean> queryVideosByName(ContentResolver contentResolver, long modifyAt, String fileKey) {
        // Returns videos with DATE_MODIFIED (seconds) strictly greater than modifyAt, newest
        // first. A null cursor gives an empty list.
        List<VideoBean> videos = new ArrayList<>();
        String[] videoColumns = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_MODIFIED
        };

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String selection;
        String[] bindingObjects;
        // An empty fileKey keeps only the time filter. Otherwise fileKey "clip" binds "%clip%",
        // with '/' as the LIKE escape character.
        if (TextUtils.isEmpty(fileKey)) {
            selection = MediaStore.Video.VideoColumns.DATE_MODIFIED + " > ?";
            bindingObjects = new String[]{modifyAt + ""};
        } else {
            selection = MediaStore.Video.VideoColumns.DATE_MODIFIED + " > ? " + " AND " + MediaStore.Video.VideoColumns.DISPLAY_NAME + " LIKE ? escape '/'";
            bindingObjects = new String[]{(modifyAt + ""), "%" + (fileKey) + "%"};
        }

        Cursor videoCursor = contentResolver.query(
                videoUri,
                videoColumns,
                selection,
                bindingObjects,
                MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC",
                null
        );
        if (videoCursor != null) {
            int idColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int nameColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            int pathColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            int durationColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int sizeColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int modifyAtColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);

            while (videoCursor.moveToNext()) {
                long id = videoCursor.getLong(idColumn);
                String name = videoCursor.getString(nameColumn);
                String path = videoCursor.getString(pathColumn);
                long duration = videoCursor.getLong(durationColumn);
                long size = videoCursor.getLong(sizeColumn);
                long newModifyAt = videoCursor.getLong(modifyAtColumn);
                // Rows with zero duration or zero size are dropped, as FileScanner does for
                // videos. Null values read through getLong count as 0 here too.
                if (duration == 0 || size == 0) {
                    continue;
                }

                VideoBean videoBean = new VideoBean();
                videoBean.type = 2;
                videoBean.mediaId = id;
                videoBean.fileName = name;
                videoBean.path = path;
                videoBean.duration = duration;
                videoBean.size = size;
                videoBean.modifyAt = newModifyAt;
                videos.add(videoBean);
            }
            videoCursor.close();
        }
        return videos;
    }
}
