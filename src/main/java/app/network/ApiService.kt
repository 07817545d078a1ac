/*
 * Retrofit interface: postProcess POSTs a JSON body to a fixed full URL and emits the parsed
 * ApiResponse as an RxJava Observable.
 */
package app.network

import com.google.gson.JsonObject
import entity.ApiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("https://service.example/callshow-account/openapi/process")
    fun postProcess(@Body request : JsonObject) : Observable<ApiResponse>

}
