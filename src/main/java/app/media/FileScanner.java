package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.ixnelia.http.handler.bean.AudioBean;
import com.ixnelia.http.handler.bean.DocumentBean;
import com.ixnelia.http.handler.bean.FileBean;
import com.ixnelia.http.handler.bean.MediaBean;
import com.ixnelia.http.handler.bean.PhotoBean;
import com.ixnelia.http.handler.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件扫描器
 */
public class FileScanner {

    /**
     * Sorts newest first by modifyAt. Objects of other types count as 0 and sink to the end.
     * Example: 200, 0, 150 sorts to 200, 150, 0.
     */
    public Comparator modifyAtComparator = new Comparator(){
        @Override
        public int compare(Object o1, Object o2) {
            long modifyAt1 = 0;
            long modifyAt2 = 0;
            if (o1 instanceof MediaBean) {
                modifyAt1 = ((MediaBean) o1).modifyAt;
            } else if (o1 instanceof DocumentBean) {
                modifyAt1 = ((DocumentBean) o1).modifyAt;
            } else if (o1 instanceof FileBean) {
                modifyAt1 = ((FileBean) o1).modifyAt;
            }

            if (o2 instanceof MediaBean) {
                modifyAt2 = ((MediaBean) o2).modifyAt;
            } else if (o2 instanceof DocumentBean) {
                modifyAt2 = ((DocumentBean) o2).modifyAt;
            } else if (o2 instanceof FileBean) {
                modifyAt2 = ((FileBean) o2).modifyAt;
            }
            if (modifyAt1 > modifyAt2) {
                return -1;
            } else if (modifyAt1 < modifyAt2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    public FileScanner() {
    }

    public List queryFiles(ContentResolver contentResolver, long modifiedAt, String fileKey) {
        // Returns photos, videos, audio, documents, files and folders in one list sorted newest
        // first. A null cursor gives an empty list.
        List result = new ArrayList();
        List<PhotoBean> photoBeans = new ArrayList<>();
        List<VideoBean> videoBeans = new ArrayList<>();
        List<AudioBean> audioBeans = new ArrayList<>();
        List<DocumentBean> documentBeans = new ArrayList<>();
        List<FileBean> fileBeans = new ArrayList<>();
        List<FileBean> folderBeans = new ArrayList<>();

        String[] mediaColums = new String[]{
                MediaStore.Files.FileColumns._ID,//0
                MediaStore.Files.FileColumns.DISPLAY_NAME,//1
                MediaStore.Files.FileColumns.MIME_TYPE,//2
                MediaStore.Files.FileColumns.DATA,//3
                MediaStore.Files.FileColumns.SIZE,//4
                // RELATIVE_PATH exists from Android Q; below that the id is asked for again in its place
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Files.FileColumns.RELATIVE_PATH : MediaStore.Files.FileColumns._ID,//5
                MediaStore.Files.FileColumns.DATE_ADDED,//6
                MediaStore.Files.FileColumns.DATE_MODIFIED,//7
                MediaStore.Files.FileColumns.WIDTH,//8
                MediaStore.Files.FileColumns.HEIGHT,//9
                MediaStore.Files.FileColumns.DURATION//10
        };

        // fileKey "abc" binds "%abc%". The second pattern excludes any path containing "/.", so
        // hidden files and everything under hidden folders are skipped. escape '/' applies only to
        // the first LIKE.
        String[] bindingObjects = new String[]{
                "%" + (fileKey) + "%",
                "%/.%",
        };
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), mediaColums, MediaStore.Files.FileColumns.DISPLAY_NAME + " like ? escape '/' and " + MediaStore.Files.FileColumns.DATA + " not like ? ", bindingObjects, null
                , null);
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dataAddColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            int modifyAtColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
            int widthTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH);
            int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int relativePathColumn = -1;
            // RELATIVE_PATH exists from Android Q. Below that the index stays -1 and the
            // recycle-bin checks are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                relativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH);
            }
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(mimeTypeColumn);
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(pathColumn);
                long size = cursor.getLong(sizeColumn);
                long dataAdd = cursor.getLong(dataAddColumn);
                long modifyAt = cursor.getLong(modifyAtColumn);
                int width = cursor.getInt(widthTypeColumn);
                int height = cursor.getInt(heightColumn);
                long duration = cursor.getLong(durationColumn);

                //图片
                if (mimeType != null && mimeType.toLowerCase().startsWith("image")) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.type = 1;
                    photoBean.mediaId = id;
                    photoBean.fileName = name;
                    photoBean.path = path;
                    photoBean.width = width;
                    photoBean.height = height;
                    photoBean.size = size;
                    photoBean.modifyAt = modifyAt > 0 ? modifyAt : dataAdd;//部分时间戳为0，替换为添加时间
                    photoBeans.add(photoBean);
                } else if (mimeType != null && mimeType.toLowerCase().startsWith("video")) {//视频
                    //时长为0或者大小为0移除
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
                    videoBean.modifyAt = modifyAt > 0 ? modifyAt : dataAdd;
                    videoBeans.add(videoBean);
                } else if (mimeType != null && mimeType.toLowerCase().startsWith("audio")) {//音频
                    if (duration == 0 || size == 0) {
                        continue;
                    }

                    AudioBean audioBean = new AudioBean();
                    audioBean.type = 3;
                    audioBean.mediaId = id;
                    audioBean.fileName = name;
                    audioBean.path = path;
                    audioBean.duration = duration;
                    audioBean.size = size;
                    audioBean.modifyAt = modifyAt > 0 ? modifyAt : dataAdd;
                    audioBeans.add(audioBean);
                } else if (mimeType != null && isDocument(mimeType)) {//文档
                    //回收站目录过滤
                    if (relativePathColumn != -1 && "Android/.com.meizu.filemanager/.garbage/".equals(cursor.getString(relativePathColumn))) {
                        continue;
                    }

                    DocumentBean documentBean = new DocumentBean();
                    documentBean.documentId = id;
                    documentBean.fileName = name;
                    documentBean.type = DocumentMimeTypes.getMimeTypeCategory(mimeType);
                    documentBean.path = path;
                    documentBean.size = size;
                    documentBean.modifyAt = modifyAt > 0 ? modifyAt : dataAdd;
                    documentBeans.add(documentBean);
                } else {
                    //回收站目录过滤
                    if (relativePathColumn != -1 && "Android/.com.meizu.filemanager/.garbage/".equals(cursor.getString(relativePathColumn))) {
                        continue;
                    }
                    //获取全部文件/文件夹
                    File file = new File(path);
                    if (file.exists()) {
                        FileBean fileBean = new FileBean();
                        fileBean.fileName = cursor.getString(nameColumn);
                        fileBean.path = cursor.getString(pathColumn);
                        fileBean.size = cursor.getLong(sizeColumn);
                        fileBean.modifyAt = cursor.getLong(dataAddColumn) == 0 ? cursor.getLong(modifyAtColumn) : cursor.getLong(dataAddColumn);//部分时间戳为0，替换为修改时间
                        fileBean.isFolder = file.isDirectory();
                        if (fileBean.isFolder) {
                            folderBeans.add(fileBean);
                        } else {
                            fileBeans.add(fileBean);
                        }
                    }
                }
            }
            cursor.close();
        }
        // The order is photos, videos, audio, documents, files, folders. Collections.sort is
        // stable, so items with equal modifyAt keep this order.
        result.addAll(photoBeans);
        result.addAll(videoBeans);
        result.addAll(audioBeans);
        result.addAll(documentBeans);
        result.addAll(fileBeans);
        result.addAll(folderBeans);
        //按时间排序
        Collections.sort(result, modifyAtComparator);
        return result;
    }

    //判断是否为文档类型
    public final boolean isDocument(String mimeType) {
        // Exact, case-sensitive comparison against the four DocumentMimeTypes lists. A type in
        // none of them returns false.
        for (int i = 0; i < DocumentMimeTypes.WORD_MIME_TYPES.length; i++) {
            if (DocumentMimeTypes.WORD_MIME_TYPES[i].equals(mimeType)) {
                return true;
            }
        }

        for (int i = 0; i < DocumentMimeTypes.EXCEL_MIME_TYPES.length; i++) {
            if (DocumentMimeTypes.EXCEL_MIME_TYPES[i].equals(mimeType)) {
                return true;
            }
        }

        for (int i = 0; i < DocumentMimeTypes.POWERPOINT_MIME_TYPES.length; i++) {
            if (DocumentMimeTypes.POWERPOINT_MIME_TYPES[i].equals(mimeType)) {
                return true;
            }
        }


        for (int i = 0; i < DocumentMimeTypes.PDF_MIME_TYPES.length; i++) {
            if (DocumentMimeTypes.PDF_MIME_TYPES[i].equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

}
