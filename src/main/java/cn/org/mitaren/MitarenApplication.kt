package cn.org.mitaren

import c.d.a.a.b_2
import cn.org.mitaren.api.ApiService
import cn.org.mitaren.api.FaceApiService
import cn.org.mitaren.net.HttpClientFactory
import cn.org.mitaren.net.RetrofitClient

class MitarenApplication : b_2() {
    companion object {
        private lateinit var sInstance: MitarenApplication

        fun getInstance(): MitarenApplication = sInstance

        private lateinit var api: ApiService
        private lateinit var apiString: ApiService

        private lateinit var faceApi: FaceApiService

        fun getApi(): ApiService = api
        fun getApiString(): ApiService = apiString
        fun getFaceApi(): FaceApiService = faceApi
    }

    override fun onCreate() {
        // This call runs before the superclass onCreate, and that order is kept.
        b.f.a_2.k(this)
        super.onCreate()
        // The instance and APIs are set before any activity reads them through the getters.
        sInstance = this
        initApi()
    }

    private fun initApi() {
        RetrofitClient.init("https://mobile.service.example/", HttpClientFactory.createClient())
        api = RetrofitClient.create(ApiService::class.java)
        // The face API uses the scalars client, so the verify call gets the raw response string,
        // which the activity parses as JSON.
        faceApi = RetrofitClient.createScalars(FaceApiService::class.java)
        apiString = RetrofitClient.createScalars(ApiService::class.java)
    }
}
