/*
 * Retrofit interface with one form-encoded POST that returns the raw response body as a String.
 */
package cn.org.mitaren.api

import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FaceApiService {

    @FormUrlEncoded
    @POST("/api/verify")
    fun verify(@FieldMap map: @JvmSuppressWildcards Map<String,Any>): Observable<String>

}
