/*
 * Runs the face liveness check and hands its outcome back to the calling screen. onCreate copies
 * the detection model out of assets and then clicks the start button itself, so the flow begins at
 * once. The flow fetches a business token, requests storage and camera permissions, runs
 * pre-detection and then detection, and posts the captured data to the face API for verification.
 * mBizToken and modelPath are filled in before detection starts and are read by the callbacks.
 * Every final outcome goes through showResult, which closes the activity, while recoverable
 * failures show a retry button instead.
 */
package cn.org.mitaren

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.org.mitaren.base.TitledActivity
import cn.org.mitaren.data.UserInfo
import cn.org.mitaren.data.applySchedulers
import cn.org.mitaren.ext.toast
import cn.org.mitaren.model.TokenResult
import cn.org.mitaren.net.BaseObserver
import com.megvii.meglive_sdk.listener.DetectCallback
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_face.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import org.json.JSONObject

class FaceActivity : TitledActivity() {
    /**
     * Assigned in initFaceId during onCreate, so it is set before any callback can use it.
     */
    lateinit var mFaceMgr: MegLiveManager
    /**
     * Set only after a successful token response, and verify unwraps it with !!, so detection must
     * not start before getToken succeeds.
     */
    private var mBizToken: String? = null
    private lateinit var mRxPermissions: RxPermissions
    /**
     * Stays null if copying the model failed, and is passed to preDetect as it is.
     */
    private var modelPath: String? = null

    /**
     * Both callbacks treat code 1000 as success. Here success goes straight on to detection, while
     * any other code shows the message and a retry button and leaves the activity open.
     */
    private val mPreListener = object : PreCallback {
        override fun onPreFinish(token: String?, errorCode: Int, errorMessage: String) {
            if (errorCode == 1000) {
                mFaceMgr.setVerticalDetectionType(0)
                mFaceMgr.startDetect(mDetectListener)
            } else {
                showMsg(false, errorCode, errorMessage)
                showRetry()
            }
        }

        override fun onPreStart() {

        }

    }

    /**
     * On success the flow continues with start() and the permission request. The progress bar is
     * hidden only in onComplete.
     */
    private fun getToken() {
        textResult.visibility = View.GONE
        btnStart.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        MitarenApplication.getApi().getFaceToken(UserInfo.patientKey)
                .compose(applySchedulers())
                .subscribe(object : BaseObserver<TokenResult>() {
                    override fun onNext(tk: TokenResult?) {
                        // A null result or a null success flag fails this check and counts as a
                        // failure.
                        if (tk?.success == true) {
                            mBizToken = tk.token
                            start()
                        } else showRetry()
                    }

                    override fun onComplete() {
                        progressBar.visibility = View.GONE
                    }

                    override fun onNetworkError() {
                        super.onNetworkError()
                        showRetry()
                    }

                })
    }

    /**
     * Handles three cases. If granted, pre-detection starts. If denied but a rationale can be
     * shown, a dialog either asks again through start() or closes the screen. If denied for good,
     * a toast points to the settings and the screen closes.
     */
    val permissionConsumer = object : Consumer<Permission> {
        override fun accept(permission: Permission) {
            //申请成功
            if (permission.granted) {
                initDetect()
            } else if (permission.shouldShowRequestPermissionRationale) {
                //进行一次重新申请。
                showConfirmDialog(
                        { dialog, _ ->
                            dialog.dismiss()
                            start()
                        },
                        { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        })
            } else {
                toast("去设置-权限管理中授权相关权限")
                finish()
            }
        }

    }

    /**
     * On success, the token and the captured data go to the server. On failure, the error code
     * returns to the caller, and the screen finishes right after the message is set.
     */
    private val mDetectListener = object : DetectCallback {
        override fun onDetectFinish(transactionId: String?, errorCode: Int, errorMessage: String?,
                                    data: String?) {
            if (errorCode == 1000) {
                /* 将bizToken和检测数据传到服务端验证 */
                verify(mBizToken!!, data!!)
            } else {
                showMsg(false, errorCode, errorMessage ?: "")
                showResult(errorCode, errorMessage)
            }
        }
    }

    private fun initDetect() {
        toast("人脸识别启动中...")
        // preDetect receives the token from getToken, the language "zh", the host, the copied
        // model path and the pre-detection callback.
        mFaceMgr.preDetect(MitarenApplication.getInstance(), mBizToken, "zh", "https://api.megvii.com",
                modelPath, mPreListener)
    }

    private fun initFaceId() {
        modelPath = saveAssets("faceidmodel.bin", "model")
        mFaceMgr = MegLiveManager.getInstance()
    }

    /**
     * The button keeps its click handler, so a retry fetches a new token and runs the whole flow
     * again.
     */
    private fun showRetry() {
        btnStart.visibility = View.VISIBLE
        btnStart.text = "重试"
    }

    /**
     * 将assets中的模型文件复制到外部存储，返回文件路径，失败时返回null。
     */
    private fun saveAssets(fileName: String, directoryName: String): String? {
        //我们将模型放到这个文件夹下
        val modelDirectory = File(getExternalFilesDir("megvii"), directoryName)

        // An existing directory is reused. If it cannot be created, the method returns null.
        if (!modelDirectory.exists()) {
            if (!modelDirectory.mkdirs()) {
                return null
            }
        }

        // FileOutputStream truncates any earlier copy, so every launch writes the model again.
        val modelFile = File(modelDirectory, fileName)

        var len: Int
        var buffer: ByteArray

        var fos: FileOutputStream? = null
        var `is`: InputStream? = null

        try {
            buffer = ByteArray(1024)
            fos = FileOutputStream(modelFile)

            `is` = assets.open(fileName)
            len = 0
            // Copies the asset in chunks of up to 1024 bytes until read returns -1. For example, a
            // 2500-byte asset is read as 1024, 1024 and 452 bytes, and then -1.
            while (len != -1) {
                len = `is`.read(buffer)
                if (len != -1) fos.write(buffer, 0, len)
            }

            return modelFile.absolutePath

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on success and on failure, so both streams are closed whenever they were
            // opened.
            try {
                fos?.close()
                `is`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds a success or failure prefix to the message. The code parameter is not used in the text.
     */
    private fun showMsg(success: Boolean, code: Int, message: String) {
        textResult.visibility = View.VISIBLE
        val sb = StringBuilder()
        sb.append(if (success) "成功:" else "失败:")
        sb.append(message)
        textResult.text = sb.toString()
    }

    @SuppressLint("CheckResult")
    private fun start() {
        // Emits one combined result, granted only when storage and the camera both are, so the
        // consumer runs once.
        mRxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permissionConsumer)
    }

    /**
     * The response arrives as a raw string and is parsed as JSON. A missing field yields 0 from
     * optInt and "" from optString. A request error shows a toast and the retry button.
     */
    private fun verify(token: String, biz: String) {
        val map = mutableMapOf<String, Any>()
        map["token"] = token
        map["data"] = biz
        MitarenApplication.getFaceApi().verify(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(result: String) {
                        val json = JSONObject(result)
                        showResult(json.optInt("result_code"), json.optString("result_message"))
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        toast("获取失败，请重试")
                        showRetry()
                    }
                })
    }

    /**
     * RxPermissions and the detection manager are set up before performClick, because the click
     * starts the flow at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face)

        toolbar.title = ""
        pageTitle.text = "人脸认证"
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mRxPermissions = RxPermissions(this)

        initFaceId()

        btnStart.setOnClickListener { getToken() }
        btnStart.performClick()
    }


    /**
     * Wraps the code and message in a JSON string under "resultData". It always sets RESULT_OK,
     * even for failures, so the caller must read the code to tell them apart.
     */
    fun showResult(resultCode: Int, resultMessage: String?) {
        val oIntent = Intent()
        val resultData = JSONObject()
        resultData.put("code", resultCode)
        resultData.put("msg", resultMessage)
        oIntent.putExtra("resultData", resultData.toString())
        setResult(RESULT_OK, oIntent)
        finish()
    }
}
