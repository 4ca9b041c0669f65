/*
 * Handles the DownloadManager completion broadcast for the download whose id is stored in
 * ExtraInfo.lastestDownloadId and opens the finished file in a matching activity. It queries
 * DownloadManager for that id and goes on only when the status is STATUS_SUCCESSFUL. It then turns
 * the local URI into a file URI, builds the viewing intent with FileIntents, and swaps the
 * intent's data for the download's content URI. Errors from starting the activity are posted to
 * CrashReport in debug builds; any other exception is printed and the broadcast is dropped.
 */
package com.quanora.user.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import com.quanora.common.config.ApiConfig
import com.quanora.common.util.FileIntents
import com.quanora.user.info.ExtraInfo
import com.quanora.user.utils.UriHelper
import java.io.File

/**
 *  系统下载监听广播
 */
class SystemDownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // 0 is read when the broadcast carries no id.
                val downloadId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                // Completions of any other download are ignored.
                if(downloadId == ExtraInfo.lastestDownloadId) {
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val cursor = manager.query(query)
                    try {
                    // An empty cursor or any status other than success means nothing is opened.
                    if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        val path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (!TextUtils.isEmpty(path)) {
                            val currentUri = UriHelper.toUri(path)!!
                            val fileUri: Uri?
                            if (currentUri.scheme == null) {
                                fileUri = Uri.fromFile(File(path))
                            } else {
                                fileUri = Uri.fromFile(File(UriHelper.getPath(context, currentUri)))
                            }
                            try {
                                // Only the intent's type from FileIntents is kept; its data is
                                // replaced two lines below.
                                val intent = FileIntents.fromUri(fileUri!!)
                                // Needed because the receiver's Context is not an Activity.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // a device refuses file:// URIs: the download's content URI, with the file's type
                                intent.setDataAndType(manager.getUriForDownloadedFile(downloadId), intent.type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                if(ApiConfig.isDebug()) {
                                    CrashReport.postCatchedException(e)
                                }
                            }
                        }
                    }
                    } finally {
                        // Closed in finally, so the cursor is released even when building or
                        // starting the intent throws.
                        cursor?.close()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
