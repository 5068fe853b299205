/*
 * Lists audio files from the external MediaStore audio table that were modified after a cutoff in
 * seconds, optionally narrowed to display names containing a substring. queryAudios is the
 * unfiltered form and delegates with a null name. Rows come back newest first and become AudioBean
 * objects tagged with type 3. Rows whose duration or size is zero are dropped.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnelia.http.handler.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class AudioQuery {
    public List<AudioBean> queryAudios(ContentResolver contentResolver, long sinceDateSeconds) {
        return queryAudiosByName(contentResolver, sinceDateSeconds, null);
    }

    public List<AudioBean> queryAudiosByName(ContentResolver contentResolver, long sinceDateSeconds, String fileName) {
        List<AudioBean> audioBeans = new ArrayList<>();

        String[] audioMusicProjection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED,
        };

        String audioMusicSelection;
        String[] audioMusicSelectionArgs;


        // The comparison is strict: with sinceDateSeconds 1000, a file modified at 1000 is
        // excluded and one modified at 1001 is included.
        audioMusicSelection = MediaStore.Audio.Media.DATE_MODIFIED + " > ? ";
        // Null and empty names both take this branch, so only the date placeholder is bound; the
        // argument array must hold exactly as many entries as the selection has '?' marks.
        if (TextUtils.isEmpty(fileName)) {
            audioMusicSelectionArgs = new String[]{
                    String.valueOf(sinceDateSeconds), //日期
            };
        } else {
            // The name is wrapped in % on both sides, so "song" matches "my song.mp3"; the clause
            // declares '/' as the LIKE escape character.
            audioMusicSelection = audioMusicSelection + " AND " + MediaStore.Audio.Media.DISPLAY_NAME + " LIKE ? escape '/'";
            audioMusicSelectionArgs = new String[]{
                    String.valueOf(sinceDateSeconds), //日期
                    '%' + fileName + '%' //文件名
            };
        }

        // Rows are appended in cursor order, so this descending DATE_MODIFIED order is also the
        // order of the returned list.
        String audioSortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";

        // The trailing null is the CancellationSignal; if the provider returns a null cursor, the
        // method returns an empty list.
        Cursor audioCursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                audioMusicProjection,
                audioMusicSelection,
                audioMusicSelectionArgs,
                audioSortOrder, null
        );
        if (audioCursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
            // missing, instead of returning -1.
            int idIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int nameIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int pathIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int durationIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int sizeIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int dateIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);


            while (audioCursor.moveToNext()) {
                long mediaId = audioCursor.getLong(idIndex);
                String name = audioCursor.getString(nameIndex);
                String path = audioCursor.getString(pathIndex);
                long duration = audioCursor.getLong(durationIndex);
                long size = audioCursor.getLong(sizeIndex);
                long dateSeconds = audioCursor.getLong(dateIndex);

                // Entries with zero duration or zero size are skipped, so the list can be shorter
                // than the cursor's row count.
                if (duration == 0 || size == 0) {
                    continue;
                }

                AudioBean audioBean = new AudioBean();
                audioBean.type = 3; // audio
                audioBean.mediaId = mediaId;
                audioBean.fileName = name;
                audioBean.path = path;
                audioBean.duration = duration;
                audioBean.size = size;
                audioBean.modifyAt = dateSeconds;
                audioBeans.add(audioBean);
            }
            audioCursor.close();
        }
        return audioBeans;
    }
}
