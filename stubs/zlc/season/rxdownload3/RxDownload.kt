// Stand-in for the RxDownload3 library (not served by the registry): the members the app calls,
// downloading for real with OkHttp.
package zlc.season.rxdownload3

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.core.Status
import java.io.File
import java.io.IOException

object RxDownload {
    private val client = OkHttpClient()

    /**
     * Downloads the mission's url to savePath/saveName, reporting each chunk on the main thread.
     * The download starts on subscription, whether or not autoStart is set.
     */
    @JvmStatic
    fun create(mission: Mission, autoStart: Boolean = false): Flowable<Status> = Flowable.create<Status>({ emitter ->
        client.newCall(Request.Builder().url(mission.url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for ${mission.url}")
            val body = response.body()!!
            val total = body.contentLength()
            val file = File(mission.savePath, mission.saveName)
            file.parentFile?.mkdirs()
            var done = 0L
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (done < total) emitter.onNext(Status(done, total))
                    }
                }
            }
            emitter.onNext(Status(done, done))
            emitter.onComplete()
        }
    }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
