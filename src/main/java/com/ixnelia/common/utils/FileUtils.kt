package com.ixnelia.common.utils

import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.widget.Toast
import java.io.File

object FileUtils {

    /**
     * Opens the folder [path] in a file manager; where no app can show it, [noFileManagerTip] is
     * shown as a toast.
     */
    @JvmStatic
    fun openDir(path: String, context: Context, noFileManagerTip: String) {
        File(path).mkdirs()
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(File(path)), DocumentsContract.Document.MIME_TYPE_DIR)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            if (intent.resolveActivity(context.packageManager) == null) throw ActivityNotFoundException()
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, noFileManagerTip, Toast.LENGTH_SHORT).show()
        }
    }
}
