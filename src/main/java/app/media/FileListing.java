/*
 * Lists the direct children of a directory as FileBean entries with name, absolute path, length
 * and folder flag, without recursion or sorting. A null, empty or "/" path means the external
 * storage root.
 */
package app.media;

import android.os.Environment;

import com.ixnelia.http.handler.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListing {

    public List<FileBean> listFiles(String path) {
        File folder;
        if (path == null || path.equals("") || path.equals("/")) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = new File(path);
        }

        List<FileBean> beans = new ArrayList<>();

        // A missing path or a regular file yields an empty list, and so does a null result from
        // listFiles after an I/O error; File.length is unspecified for directories.
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    FileBean bean = new FileBean();
                    bean.fileName = file.getName();
                    bean.path = file.getAbsolutePath();
                    bean.size = file.length();
                    bean.isFolder = file.isDirectory();
                    beans.add(bean);
                }
            }
        }
        return beans;
    }
}
