/*
 * Hosts a web page fragment opened with the user's token, checks once per activity instance for a
 * newer app version, and installs or shares downloaded files. checkForUpdate asks the server for
 * the latest version, keeps it only if it is newer than the installed build, and starts
 * UpdateActivity. onActivityResult stores the download id and path that activity returns.
 * DownloadReceiver, registered in onCreate and unregistered in onDestroy, opens the APK when a
 * completion broadcast carries that id. downloadUpdate separately fetches a file with RxDownload
 * and offers it through a share intent.
 */
package cn.org.mitaren

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import cn.org.mitaren.base.TitledActivity
import cn.org.mitaren.data.PushHelper
import cn.org.mitaren.data.RxSchedulers
import cn.org.mitaren.data.UserInfo
import cn.org.mitaren.ext.toast
import cn.org.mitaren.model.Version
import cn.org.mitaren.module.update.UpdateActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import common.lib.core.util.io.ThumbnailLoader
import app.page.settings.PageSettings
import app.web.page.WebPageFragment
import java.io.File
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Mission

class MainActivity : TitledActivity() {

    /**
     * Assigned in onCreate; onBackPressed, downloadUpdate and permission forwarding all use it, so
     * they must not run before onCreate.
     */
    private lateinit var fragment: WebPageFragment
    /**
     * Set inside the update filter once any version response arrives; if the request fails it
     * stays false and the next onResume retries.
     */
    private var versionChecked = false
    /**
     * -1 means no pending update download; replaced by the id UpdateActivity returns and compared
     * against each completion broadcast.
     */
    private var downloadId: Long = -1L
    private var downloadPath = ""

    private val downloadReceiver = DownloadReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Read once and used both to decide push registration and as a query parameter of the
        // start page.
        val token = UserInfo.token
        //用于token初始化成功后 register一下push
        if (!TextUtils.isEmpty(token)) {
            PushHelper.registerPush(this)
        }
        fragment =
            WebPageFragment.newInstance(PageSettings("https://mobile.clinic.example/wechat/patient/index?token=$token&isHide=1"))
        supportFragmentManager.beginTransaction()
            .apply {
                replace(R.id.mainContent, fragment, "")
                commit()
            }
        // Paired with unregisterReceiver in onDestroy; every created activity registers exactly
        // once.
        registerDownloadReceiver()

        // Created only for its side effect; the instance is not kept
        RxPermissions(this)
    }

    /**
     * Installed build number; checkForUpdate passes only server versions whose verCode is strictly
     * greater than this.
     */
    private fun readVersionCode(): Int {
        return packageManager.getPackageInfo(packageName, 0).versionCode
    }

    private fun openApkFile(path: String) {
        val file = File(path)
        var uri = Uri.fromFile(file)
        val intent = Intent(Intent.ACTION_VIEW)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    private fun registerDownloadReceiver() {
        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(downloadReceiver, filter)
    }

    /**
     * Inner class so it reads the activity's downloadId and downloadPath. A broadcast without an
     * id yields -1000, which never equals the unset -1, so nothing opens by accident; a matching
     * id with an empty path is also ignored.
     */
    private inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                val id = getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1000)
                Log.e("id", "$id-$action")
                if (downloadId == id && !TextUtils.isEmpty(downloadPath)) {
                    openApkFile(downloadPath)
                }
            }
        }
    }

    private object EmptyAction : Action {
        override fun run() {}
    }

    /**
     * Errors are only printed, so a failed check shows no toast and leaves versionChecked false.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * silent suppresses the up-to-date toast; onResume calls it with true. The subscription is
     * added to cds, with the request on the io scheduler and the result handled on the main
     * thread.
     */
    fun checkForUpdate(silent: Boolean) {
        cds.add(MitarenApplication.getApi().checkVersion(token = UserInfo.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(RxSchedulers.handleResult())
            .filter(object : Predicate<Version> {
                override fun test(t: Version): Boolean {
                    // Set before validation, so a response that is not newer still counts as
                    // checked.
                    versionChecked = true
                    // The server returns a path relative to its host
                    t.url = "https://mobile.clinic.example/${t.url}"
                    // Example: server verCode 12, installed 11, valid URL passes; verCode 11 is
                    // dropped. A null verCode throws here and ends the stream in ErrorConsumer.
                    val versionValid = t.verCode!! > readVersionCode() && URLUtil.isValidUrl(t.url)
                    if (!versionValid && !silent) {
                        toast("已是最新版本")
                    }
                    return versionValid
                }
            })
            .subscribe({
                // Request code 1000 is the one onActivityResult matches.
                startActivityForResult(UpdateActivity.createIntent(this, it), 1000)
            }, ErrorConsumer, EmptyAction))
    }

    /**
     * Builds an ACTION_SEND intent for the file. On N and later it grants read and write access to
     * the FileProvider URI to every activity that resolves the intent, and adds the same flags.
     */
    private fun sendFile(path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_SEND)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        intent.type = ThumbnailLoader.getMimeType(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }
        startActivity(intent)
    }

    /**
     * Saves to the app-specific downloads directory, or "" if that is unavailable, under the URL's
     * last segment. For example ".../files/app.apk" gives "app.apk". Loading is hidden on error,
     * on completion, or when progress reaches 100%.
     */
    fun downloadUpdate(url: String) {
        fragment.showLoading()
        val splits = url.split("/")
        if (splits.isEmpty()) {
            toast("文件不存在")
        } else {
            val saveName = splits[splits.size - 1]
            val path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: ""
            val mission = Mission(url, saveName, path, true)
            RxDownload.create(mission, true)
                .subscribe({
                        Log.e("file", it.percent())
                    // Compares the formatted percent string, so the file is shared only when it
                    // reads exactly "100.00%".
                    if ("100.00%" == it.percent()) {
                        fragment.hideLoading()
                        sendFile(mission.savePath+"/"+mission.saveName)
                    }
                    },{
                        it.printStackTrace()
                        fragment.hideLoading()
                    },{
                        Log.e("file", "com")
                        fragment.hideLoading()
                    })
        }
    }

    /**
     * Handles only request 1000 with RESULT_OK. Missing "id" or "path" extras fall back to -1 and
     * "", which DownloadReceiver then never acts on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            downloadId = data?.getLongExtra("id", -1) ?: -1
            downloadPath = if (data == null) {
                ""
            } else {
                data.getStringExtra("path") ?: ""
            }
            if (downloadId > 0) {
                toast("新版本下载中")
            }
        }
    }

    /**
     * super is not called, so back navigation is left entirely to the fragment and this method
     * never finishes the activity.
     */
    override fun onBackPressed() {
        fragment.goBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    //重写基类方法
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so permission requests made on behalf of the web page get their results.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume until a response has been seen, so a failed check retries silently.
        if (!versionChecked) {
            checkForUpdate(true)
        }
    }

}
