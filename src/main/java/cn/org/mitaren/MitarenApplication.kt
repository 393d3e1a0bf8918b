/*
 * Initializes the app once at startup and exposes the app instance and its Retrofit services
 * through companion getters. It also registers two native API classes with the JS bridge under
 * their register names.
 */
package cn.org.mitaren

import android.app.Application
import androidx.multidex.MultiDex
import cn.org.mitaren.api.ApiService
import cn.org.mitaren.api.FaceApiService
import cn.org.mitaren.net.HttpClientFactory
import cn.org.mitaren.net.RetrofitClient
import com.quick.jsbridge.api.NativeAuthApi
import com.quick.jsbridge.api.NativeUtilApi
import hybrid.core.bridge.JSBridge

class MitarenApplication : Application() {
    companion object {
        /**
         * Set in onCreate. Any getter called before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sInstance: MitarenApplication

        fun getInstance(): MitarenApplication = sInstance

        private lateinit var api: ApiService
        /**
         * Uses the same interface as api but is built with the scalars variant, like faceApi,
         * which returns a raw String.
         */
        private lateinit var apiString: ApiService

        private lateinit var faceApi: FaceApiService

        fun getApi(): ApiService = api
        fun getApiString(): ApiService = apiString
        fun getFaceApi(): FaceApiService = faceApi
    }

    override fun onCreate() {
        // Runs before super.onCreate, so classes in secondary dex files can load during startup.
        MultiDex.install(this)
        super.onCreate()
        sInstance = this
        initApi()
        JSBridge.register(NativeAuthApi.RegisterName, NativeAuthApi::class.java)
        JSBridge.register(NativeUtilApi.RegisterName, NativeUtilApi::class.java)
    }

    private fun initApi() {
        // A run or test points the API at this machine with -Dmitaren.api.url=http://127.0.0.1:<port>/
        RetrofitClient.init(System.getProperty("mitaren.api.url", "https://mobile.service.example/"), HttpClientFactory.createClient())
        api = RetrofitClient.create(ApiService::class.java)
        faceApi = RetrofitClient.createScalars(FaceApiService::class.java)
        apiString = RetrofitClient.createScalars(ApiService::class.java)
    }
}
