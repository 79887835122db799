/*
 * Queues images for upload to an object storage bucket, compresses each one and stores it under a
 * key built from its pack name and an MD5 of its local path. Callers enqueue through addQueue,
 * which also asks the server for STS credentials when no client exists or the last token is more
 * than ten minutes old. The first token received creates the client and starts a background loop
 * that takes queued items one at a time. Progress, success and failure go to every registered
 * OssUploadCallBack, and finishOss ends the loop with a stop marker.
 */
package com.miritix.ppsq.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.api.CommonApiService
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.model.OssAuth
import com.evdelia.utils.commons.basetype.StringUtils
import com.evdelia.utils.commons.logger.LoggerPrinter

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeoutException

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync

/**
 * Singleton: the constructor is private, so the only instance comes from instance().
 */
class OSSUtil private constructor() : AnkoLogger {

    // bucket名字
    private val BUCKET_NAME = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_BUCKET)
    /**
     * Prefix put in front of every object key in the bucket. The name stored back into
     * ImgBean.path does not include it.
     */
    private val res = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_RES)

    private val endpoint = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_ENDPOINT)

    var oss: OSSClient? = null
    private var conf: ClientConfiguration? = null
    /**
     * Time in milliseconds when the last credentials arrived. It starts at 0, and addQueue
     * compares it against a ten-minute limit.
     */
    private var time: Long = 0
    /**
     * Stays null until initOss or addQueue creates it, and finishOss sets it back to null.
     * queueSize reports -1 for null.
     */
    private var queue: LinkedBlockingQueue<ImgBean>? = null
    /**
     * Stop marker for the upload loop. It is matched by identity (===), so another ImgBean with
     * the same fields does not stop the loop.
     */
    private val stopBean = ImgBean(null, "")
    val queueSize: Int
        get() = queue?.size ?: -1

    /**
     * Adding the same listener twice has no effect. Iteration works on a snapshot, so a listener
     * may unregister itself from inside a callback.
     */
    private val reSet = CopyOnWriteArraySet<OssUploadCallBack>()

    fun register(obj: OssUploadCallBack) {
        reSet.add(obj)
    }

    fun unregister(obj: OssUploadCallBack) {
        reSet.remove(obj)
    }

    fun initOss(context: Context) {
        if (queue == null) queue = LinkedBlockingQueue()
        // The lock covers only sending the request; the response arrives later on the main thread.
        // Two quick calls can therefore both fetch tokens.
        synchronized(this) {
            getOssToken(context)
        }
    }

    private fun getOssToken(context: Context) {
        CommonApiService.getOssAuth().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallSubscriber<OssAuth>() {
                override fun onSuccess(baseRsps: BaseRsps<OssAuth>?) {
                    baseRsps?.let {
                        it.data?.run {
                            this@OSSUtil.time = System.currentTimeMillis()
                            // The first token builds the client and starts the loop; later tokens
                            // only replace the credentials of the existing client.
                            if (oss == null) {
                                initOSSByToken(context, this)
                            } else updateOss(this)
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<OssAuth>?) {
                    super.onError(code, baseRsps)
                    // Token failures are not tied to any queued image, so listeners receive a null
                    // bean.
                    reSet.forEach {
                        it.onOssFailure(null, "初始化图片仓库失败," + baseRsps?.msg)
                    }
                }
            })
    }

    private fun initOSSByToken(context: Context, auth: OssAuth) {
        // Guards against a second client and a second consuming loop if two token responses both
        // reach this method.
        if (oss != null) return
        val mStsTokenProvider = OSSStsTokenCredentialProvider(
            auth.credentials.accessKeyId,
            auth.credentials.accessKeySecret,
            auth.credentials.securityToken
        )
        conf = ClientConfiguration()
        conf!!.connectionTimeout = 15000 // 连接超时
        conf!!.socketTimeout = 15000 // socket超时
        conf!!.maxConcurrentRequest = 9// 最大并发请求数
        conf!!.maxErrorRetry = 5 // 失败后最大重试次数
        oss = OSSClient(context, endpoint, mStsTokenProvider, conf)
        // take() blocks this background thread until an item arrives. If the queue is null, the
        // loop receives null and stops.
        doAsync { ossUploadBackNoQueue(queue?.take()) }
    }

    private fun updateOss(auth: OssAuth) {
        oss?.run {
            val mStsTokenProvider = OSSStsTokenCredentialProvider(
                auth.credentials.accessKeyId,
                auth.credentials.accessKeySecret,
                auth.credentials.securityToken
            )
            updateCredentialProvider(mStsTokenProvider)
        }
    }

    fun addQueue(context: Context, path: String?, packName: String) {
        val imgBean = ImgBean(path, packName)
        if (queue == null) queue = LinkedBlockingQueue()
        queue?.put(imgBean)
        // 1000 * 60 * 10 is 600000 ms. A token received at time T is refreshed by the first call
        // after T + 600000, and the item is queued before any refresh.
        if (oss == null || System.currentTimeMillis() - time > 1000 * 60 * 10) initOss(context)
    }

    @Throws(InterruptedException::class)
    fun addQueue(context: Context, imgBean: ImgBean) {
        if (queue == null) queue = LinkedBlockingQueue()
        queue?.put(imgBean)
        // Same refresh rule as the other overload. On an unbounded LinkedBlockingQueue, put does
        // not wait for space.
        if (oss == null || System.currentTimeMillis() - time > 1000 * 60 * 10) initOss(context)
    }

    interface OssUploadCallBack {
        fun onOssSuccess(bean: ImgBean?, msg: String?)
        fun onOssFailure(bean: ImgBean?, err: String?)
        fun onOssProgress(per: Int)
    }

    /**
     * 上传图片
     */

    private fun ossUploadBackNoQueue(imgBean: ImgBean?) {
        // finishOss puts this marker, so returning here ends the chain of take() calls.
        if (imgBean === stopBean) return
        val path: String? = imgBean?.localPath
        val packName: String? = imgBean?.packName
        LoggerPrinter.log(Log.DEBUG, null, "ossupload====$imgBean")
        // A null bean, produced when queue is null, ends the upload loop here; otherwise the
        // next item is taken.
        if (null == path) {
            // The failure is recorded on the bean itself, so listeners can read errorMsg as well
            // as the message argument.
            imgBean?.errorMsg = "图片地址为空"
            reSet.forEach {
                it.onOssFailure(imgBean, "图片地址为空")
            }
            if (imgBean != null) ossUploadBackNoQueue(queue?.take())
            return
        }

        // If compression fails, listeners are told and the loop moves on to the next item. The
        // upload below runs only with the compressed file's path.
        compressor(path, {
            reSet.forEach { it.onOssFailure(imgBean, "图片压缩失败") }
            ossUploadBackNoQueue(queue?.take())
        }) { compressorPath ->
            try {
                // 唯一图片名字
                val oss_img_name = "$packName${StringUtils.str2MD5(path)}.jpg"
                LoggerPrinter.log(Log.DEBUG, null, "图片上传====oss_img_name===$oss_img_name")
                val put = PutObjectRequest(BUCKET_NAME, "$res$oss_img_name", compressorPath)
                // 异步上传时可以设置进度回调
                put.progressCallback =
                        OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                            LoggerPrinter.log(
                                Log.DEBUG, null,
                                "图片上传==currentSize: $currentSize totalSize: $totalSize"
                            )
                            // Percentage is integer arithmetic: 512 of 2048 bytes gives 51200 /
                            // 2048 = 25.
                            reSet.forEach { it.onOssProgress((currentSize * 100 / totalSize).toInt()) }
                        }
                oss?.asyncPutObject(
                    put, object :
                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                            // Stores the key without the res prefix; listeners read it from the
                            // bean.
                            imgBean?.path = oss_img_name
                            reSet.forEach {
                                it.onOssSuccess(imgBean, "图片上传===成功===path==${imgBean?.path}")
                            }
                        }

                        override fun onFailure(
                            request: PutObjectRequest, clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // 请求异常
                            clientExcepion?.printStackTrace()
                            // A service exception means the server answered with an error. Its
                            // codes are logged, while a client-side failure only gets a generic
                            // message.
                            if (serviceException != null) {
                                imgBean?.errorMsg = "服务器异常"
                                Log.e("ErrorCode", serviceException.errorCode)
                                Log.e("RequestId", serviceException.requestId)
                                Log.e("HostId", serviceException.hostId)
                                Log.e("RawMessage", serviceException.rawMessage)
                            } else {
                                imgBean?.errorMsg = "上传失败"
                            }
                            reSet.forEach { it.onOssFailure(imgBean, "上传失败") }
                        }
                    }
                )
            } catch (e: FileNotFoundException) {
                reSet.forEach { it.onOssFailure(imgBean, "图片地址错误") }
            } catch (e: InterruptedException) {
                reSet.forEach { it.onOssFailure(imgBean, "InterruptedException") }
            } catch (e: ExecutionException) {
                reSet.forEach { it.onOssFailure(imgBean, "ExecutionException") }
            } catch (e: TimeoutException) {
                reSet.forEach { it.onOssFailure(imgBean, "图片上传超时") }
            } catch (e: Exception) {
                reSet.forEach { it.onOssFailure(imgBean, "未知异常") }
            } finally {
                // Runs once asyncPutObject has returned, not when the upload finishes. The next
                // item can therefore start while this one is still uploading, within the client's
                // limit of 9 concurrent requests.
                ossUploadBackNoQueue(queue?.take())
            }
        }
    }


    fun finishOss() {
        // Clearing the client makes the next addQueue fetch a token and build a new client, which
        // starts a new loop.
        oss = null
        queue?.clear()
        // Clearing first leaves the marker as the only item, so a loop blocked in take() receives
        // it next.
        queue?.put(stopBean)
        // Later addQueue calls create a fresh queue, and the old loop keeps its reference only
        // until it reads the marker.
        queue = null
    }

    companion object {
        /**
         * single instance
         */

        @JvmStatic
        @Synchronized
        fun instance(): OSSUtil {
            // @Synchronized on instance() keeps two threads from each creating an instance.
            if (null == mInstance)
                mInstance =
                        OSSUtil()
            return mInstance!!
        }

        /**
         * 内部变量
         */
        private var mInstance: OSSUtil? = null

    }

    fun compressor(path: String, callback: (String) -> Unit) {
        // Public entry point without a queued bean, so compression failures are reported with a
        // null bean.
        compressor(path, { reSet.forEach { it.onOssFailure(null, "图片压缩失败") } }, callback)
    }

    @SuppressLint("CheckResult")
    private fun compressor(path: String, onError: () -> Unit, callback: (String) -> Unit) {
        // Limits output to 2048x1536 pixels as JPEG at quality 70, writing a new file and leaving
        // the source file untouched.
        Compressor(AppManager.instance)
            .setMaxWidth(2048)
            .setMaxHeight(1536)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setQuality(70)
            .compressToFileAsFlowable(File(path))
            .subscribe({file ->
                LoggerPrinter.log(Log.ERROR, null, "图片压缩完成")
                // Only the compressed file's path reaches the caller. onError runs instead if the
                // Flowable signals an error.
                callback(file.path)
            }) {error ->
                error.printStackTrace()
                onError()
            }
    }
}
