/*
 * Reads and writes a networked camera's EV, ISO and WB settings over HTTP and reports each outcome
 * to a caller-supplied Callback. Every public method follows the same path: it asks the RxHandler
 * for a named network task, gives it a Retrofit Observable from CameraApiService, attaches a
 * BaseCameraCallSubscriber, then starts the task. The subscriber turns success, failure and end
 * into Callback.response(code, value) calls. CameraApiService builds the Retrofit Api lazily from
 * ApiService.service. Api's URLs come from the ApiC templates, where the camera address fills the
 * {ip} placeholder.
 */
package com.miritix.ppsq.config.mvp.presenter

import android.util.Log
import com.miritix.ppsq.base.api.ApiService
import com.miritix.ppsq.base.mqtt.Tool
import com.miritix.ppsq.config.api.BaseCameraCallSubscriber
import com.evdelia.utils.base.RxHandler
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Holds no request state of its own, so calls for different cameras or settings can be issued
 * independently; each call owns its subscriber and callback.
 */
class CameraPresenter(private val handler: RxHandler) {

    /**
     * Reads EV from the camera at ip. The callback's code is "error" for any failure and "end"
     * from onEnd, so a caller must treat those two strings apart from result codes.
     */
    fun getEV(ip: String, callback: Callback) {
        // The task name is the operation plus Tool.getRandomString(2). Because of the safe call, a
        // null from createNetWork means no request is made and the callback is never invoked.
        handler.createNetWork("getEV" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.getEV(ip))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    try {
                        // A body that is not a JSON object, or that lacks "code" or "ev", throws
                        // and falls to the catch below. For example, {"code":"0","ev":"1"} gives
                        // response("0", "1"); getString also returns a numeric field as its text.
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("ev"))
                    } catch (e: Exception) {
                        // A missing exception message becomes an empty string, so the callback's
                        // value is never null.
                        callback.response("error", e.message ?: "")
                    }
                }

                // Handles the integer-and-message error form; the superclass handling runs first,
                // then the caller sees "error" with the message or "".
                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                // Handles thrown errors, such as a connection failure, in the same way as the
                // other error form.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                // Reported as its own callback call with an empty value, separate from any result
                // or error.
                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Sends the new EV as a query parameter and parses the reply like getEV, reading the value
     * back from the "ev" key.
     */
    fun setEV(ip: String, value: String, callback: Callback) {
        handler.createNetWork("setEV" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.setEV(ip, value))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    // Logs the raw reply body at error level under the tag "camera" before
                    // parsing, including bodies that later fail to parse.
                    Log.e("camera", "flag:ev,$o")
                    try {
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("ev"))
                    } catch (e: Exception) {
                        callback.response("error", e.message ?: "")
                    }
                }

                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Same flow as getEV, except that the value comes from the "iso" key.
     */
    fun getISO(ip: String, callback: Callback) {
        handler.createNetWork("getISO" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.getISO(ip))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    try {
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("iso"))
                    } catch (e: Exception) {
                        callback.response("error", e.message ?: "")
                    }
                }

                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Same flow as setEV, using the "-iso" query parameter and reading "iso" from the reply.
     */
    fun setISO(ip: String, value: String, callback: Callback) {
        handler.createNetWork("setISO" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.setISO(ip, value))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    Log.e("camera", "flag:iso,$o")
                    try {
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("iso"))
                    } catch (e: Exception) {
                        callback.response("error", e.message ?: "")
                    }
                }

                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Same flow as getEV, except that the value comes from the "wb" key.
     */
    fun getWB(ip: String, callback: Callback) {
        handler.createNetWork("getWB" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.getWB(ip))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    try {
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("wb"))
                    } catch (e: Exception) {
                        callback.response("error", e.message ?: "")
                    }
                }

                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Same flow as setEV, using the "-wb" query parameter and reading "wb" from the reply.
     */
    fun setWB(ip: String, value: String, callback: Callback) {
        handler.createNetWork("setWB" + Tool.getRandomString(2))?.apply {
            setObservable(CameraApiService.setWB(ip, value))
            setDisposable(object : BaseCameraCallSubscriber() {
                override fun onSuccess(o: String?) {
                    Log.e("camera", "flag:wb,$o")
                    try {
                        val json = JSONObject(o)
                        callback.response(json.getString("code"), json.getString("wb"))
                    } catch (e: Exception) {
                        callback.response("error", e.message ?: "")
                    }
                }

                override fun onError(integer: Int?, message: String?) {
                    super.onError(integer, message)
                    callback.response("error", message ?: "")
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.response("error", t.message ?: "")
                }

                override fun onEnd() {
                    super.onEnd()
                    callback.response("end", "")
                }
            })
        }?.start()
    }

    /**
     * Thin pass-through to the Retrofit interface, giving the presenter methods access to the
     * internal Api without exposing it.
     */
    object CameraApiService {

        /**
         * Created on first use and then reused; it depends on ApiService.service being ready by
         * the time any request is made.
         */
        private val cameraApiService: Api by lazy {
            ApiService.service.create(Api::class.java)
        }

        fun getEV(ip: String): Observable<ResponseBody> {
            return cameraApiService.getEV(ip)
        }

        fun setEV(ip: String, value: String): Observable<ResponseBody> {
            return cameraApiService.setEV(ip, value)
        }

        fun getISO(ip: String): Observable<ResponseBody> {
            return cameraApiService.getISO(ip)
        }

        fun setISO(ip: String, value: String): Observable<ResponseBody> {
            return cameraApiService.setISO(ip, value)
        }

        fun getWB(ip: String): Observable<ResponseBody> {
            return cameraApiService.getWB(ip)
        }

        fun setWB(ip: String, value: String): Observable<ResponseBody> {
            return cameraApiService.setWB(ip, value)
        }
    }

    /**
     * URL templates are absolute and begin with the {ip} placeholder, so the host comes from each
     * call's ip argument rather than a fixed base address.
     */
    private object ApiC {
        private const val API_IP = "http://{ip}"
        private const val API_VALUE = "{value}"
        //曝光补偿修改
        const val GET_EV = API_IP + "/cgi-bin/hisnet/getev.cgi"
        /**
         * Getter and setter use separate CGI paths, and the setter's value travels only in the
         * query string.
         */
        const val SET_EV = API_IP + "/cgi-bin/hisnet/setev.cgi"
        //ISO修改
        const val GET_ISO = API_IP + "/cgi-bin/hisnet/getiso.cgi"
        const val SET_ISO = API_IP + "/cgi-bin/hisnet/setiso.cgi"
        //白平衡修改
        const val GET_WB = API_IP + "/cgi-bin/hisnet/getwb.cgi"
        const val SET_WB = API_IP + "/cgi-bin/hisnet/setwb.cgi"
    }

    /**
     * 网络请求的api
     */
    internal interface Api {
        /**
         * Every request is a GET returning the raw ResponseBody; the presenter decodes it as text
         * and parses the JSON itself.
         */
        @GET(ApiC.GET_EV)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun getEV(
            @Path(value = "ip") ip: String
        ): Observable<ResponseBody>

        @GET(ApiC.SET_EV)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun setEV(
            @Path(value = "ip") ip: String,
            @Query(value = "-ev") value: String
        ): Observable<ResponseBody>

        @GET(ApiC.GET_ISO)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun getISO(
            @Path(value = "ip") ip: String
        ): Observable<ResponseBody>

        @GET(ApiC.SET_ISO)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun setISO(
            @Path(value = "ip") ip: String,
            @Query(value = "-iso") value: String
        ): Observable<ResponseBody>

        @GET(ApiC.GET_WB)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun getWB(
            @Path(value = "ip") ip: String
        ): Observable<ResponseBody>

        @GET(ApiC.SET_WB)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun setWB(
            @Path(value = "ip") ip: String,
            @Query(value = "-wb") value: String
        ): Observable<ResponseBody>
    }

    /**
     * Implemented by callers to receive every outcome of a request. Within one call, errors arrive
     * on the subscriber's error paths and "end" on its end path.
     */
    interface Callback {
        /**
         * The code is either the camera's own "code" field or one of the literal strings "error"
         * or "end". The value is the setting's text, an error message, or an empty string.
         */
        fun response(code: String, value: String)
    }
}
