/*
 * Shows a confirm dialog for the Version passed in the Intent. On yes it enqueues the download and
 * finishes at once, so the caller gets the id and the destination path before the file has
 * arrived. The negative button and backing out both finish without setting a result, which leaves
 * the default RESULT_CANCELED.
 */
package cn.org.mitaren.module.update

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import cn.org.mitaren.base.BaseActivity
import cn.org.mitaren.model.Version
import java.io.File

/**
 * Offers a new version; on yes, downloads its APK with DownloadManager and returns RESULT_OK with
 * the download's "id" and file "path".
 */
class UpdateActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, version: Version): Intent =
            Intent(context, UpdateActivity::class.java).putExtra("version", version)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cast without a check, so an Intent not built by createIntent throws here.
        val version = intent.getSerializableExtra("version") as Version
        AlertDialog.Builder(this)
            .setTitle("发现新版本")
            .setMessage("新版本 ${version.verCode} 可以更新，现在下载吗？")
            .setPositiveButton("更新") { _, _ -> download(version) }
            .setNegativeButton("取消") { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun download(version: Version) {
        // For example, verCode 12 gives the file name mitaren-12.apk.
        val name = "mitaren-${version.verCode}.apk"
        val request = DownloadManager.Request(Uri.parse(version.url))
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val id = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Built from the same folder and name as the request's destination, so it names where the
        // download will land. The file need not exist yet when the result is returned.
        val path = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).absolutePath
        setResult(RESULT_OK, Intent().putExtra("id", id).putExtra("path", path))
        finish()
    }
}
