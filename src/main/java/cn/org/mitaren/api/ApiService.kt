/*
 * Retrofit interface for the backend; each call returns an RxJava Observable, and the leading "/"
 * in every path resolves against the host root of the base URL.
 */
package cn.org.mitaren.api

import cn.org.mitaren.model.Result
import cn.org.mitaren.model.TokenResult
import cn.org.mitaren.model.Version
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @GET("/api/getFaceTokenV3")
    fun getFaceToken(@Query("paPK") paPK: Int?): Observable<TokenResult>

    @FormUrlEncoded
    @POST("/api/getInfoAnd")
    fun fetchInfo(@FieldMap map:Map<String,String>):Observable<String>

    @GET("/api/app/getVersion")
    fun checkVersion(@Query("verClass") verClass: Int = 1, @Query("verClient") verClient: Int = 1, @Query("token") token: String = ""): Observable<Result<Version>>

}
