/*
 * Uploads video files to an Aliyun OSS bucket through one process-wide instance and reports the
 * outcome to every registered callback. Callers queue beans with addQueue. While no client exists,
 * each call requests a temporary token, and the first successful response builds the client and
 * starts one background loop. That loop takes beans one by one and starts an asynchronous put for
 * each. Started tasks are kept in beanMap until they complete, so removeQueue can cancel them.
 * finishOss drops the client and the queue and stops the loop.
 */
package com.miritix.ppsq.base.utils

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.api.CommonApiService
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.ImgBean
import com.miritix.ppsq.base.model.OssAuth
import com.evdelia.utils.commons.logger.LoggerPrinter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeoutException

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync

/**
 * 阿里云上传视频
 */
class OSSVideoUtil private constructor(): AnkoLogger {

    var oss: OSSClient? = null
    private var conf: ClientConfiguration? = null
    /**
     * Volatile, so the consumer loop's identity check sees the null that finishOss writes from
     * another thread. It stays null until initOss or addQueue creates it.
     */
    @Volatile private var queue: LinkedBlockingQueue<ImgBean>? = null
    private var consumer: Future<*>? = null
    /**
     * Holds the task of each started put. Entries are added after asyncPutObject returns and
     * removed in its completion callbacks, in both cases under a lock on this map.
     */
    private var beanMap = hashMapOf<ImgBean, OSSAsyncTask<PutObjectResult>?>()
    /**
     * These three values are read once, when the instance is built. A key missing from the
     * properties file yields an empty string.
     */
    private val BUCKET_NAME = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_BUCKET)
    private val res = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_RES)
    private val endpoint = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_ENDPOINT)

    /**
     * A copy-on-write set lets callbacks register or unregister while a broadcast is iterating,
     * and it keeps only one entry for a callback added twice.
     */
    private val reSet: MutableSet<OssUploadCallBack> = CopyOnWriteArraySet<OssUploadCallBack>()

    /**
     * 上传回调
     */
    interface OssUploadCallBack {
        fun onOssSuccess(bean: ImgBean?, msg: String?)
        fun onOssFailure(bean: ImgBean?, err: String?)
        fun onOssProgress(bean: ImgBean?, pro: Int)
    }

    fun register(obj: OssUploadCallBack) {
        reSet.add(obj)
    }

    fun unregister(obj: OssUploadCallBack) {
        reSet.remove(obj)
    }

    companion object {
        private var mInstance:OSSVideoUtil? = null

        @JvmStatic
        @Synchronized
        fun instance():OSSVideoUtil {
            // The method is synchronized, so threads calling it together on first use still create
            // only one instance.
            if (mInstance == null) mInstance = OSSVideoUtil()
            return mInstance!!
        }
    }


    fun initOss(context: Context) {
        // The queue is created before the token request so that the loop started in initOSSByToken
        // finds a queue to read. If there were none, the loop's null check would end it at once.
        if (queue == null) queue = LinkedBlockingQueue<ImgBean>()
        synchronized(this) {
            // The lock covers only subscribing to the request. The response arrives later on the
            // main thread, outside the lock.
            getOssToken(context)
        }
    }


    /**
     * 返回队列大小
     */
    fun getQueueSize():Int {
        // Returns -1 when there is no queue (before initialisation or after finishOss), which sets
        // that case apart from an empty queue.
        return queue?.size ?:-1
    }

    /**
     * 获取token
     */
    private fun getOssToken(context: Context) {
        // The request runs on an io thread and its result is delivered on the main thread. The
        // first success builds the client; later successes only swap the credentials of the
        // existing one. A null response or null data changes nothing, so queued beans keep
        // waiting.
        CommonApiService.getOssAuth().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseCallSubscriber<OssAuth>(){
            override fun onSuccess(baseRsps: BaseRsps<OssAuth>?) {
                baseRsps?.data?.apply {
                    if(oss == null) {
                       initOSSByToken(context,this)
                    }else{
                        updateOss(this)
                    }
                }
            }

            override fun onError(code: Int?, baseRsps: BaseRsps<OssAuth>?) {
                super.onError(code, baseRsps)
                // There is no specific upload to blame here, so the bean is null. Beans already
                // queued stay in the queue.
                reSet.forEach {
                    it.onOssFailure(null,"初始化图片仓库失败,${baseRsps?.msg}")
                }
            }

        })

    }

    /**
     * 初始化
     */
    private fun initOSSByToken(context: Context,
                               auth: OssAuth) {
        if(oss != null) return
        val ACCESS_KEY_ID: String = auth.credentials.accessKeyId
        val ACCESS_KEY_SECRET: String = auth.credentials.accessKeySecret
        val ACCESS_SECURITY_TOKEN: String = auth.credentials.securityToken
        val credentialProvider = OSSStsTokenCredentialProvider(ACCESS_KEY_ID,ACCESS_KEY_SECRET,ACCESS_SECURITY_TOKEN)
        conf = ClientConfiguration()
        conf?.apply {
            connectionTimeout = 15*1000 // 连接超时
            socketTimeout = 15*1000 // socket超时
            maxConcurrentRequest = 9 // 最大并发请求数
            maxErrorRetry = 5 // 失败后最大重试次数
        }
        // Only the first client creation reaches this point, because of the guard above. Later
        // tokens go through updateOss instead.
        oss = OSSClient(context, endpoint, credentialProvider,conf)
        consumer = doAsync {
            // Starts the single consumer loop, and only once, when the client is first created.
            // Beans queued before this point wait in the queue until then.
            // take() blocks this background thread until another bean is queued. asyncPutObject
            // returns before the transfer ends, so the next upload starts without waiting for this
            // one to finish. The loop ends once finishOss drops the queue it reads from.
            val q = queue
            while (q != null && q === queue) {
                ossUploadBackNoQueue(q.take())
            }
        }
    }

    /**
     * 更新
     */
    private fun updateOss(auth: OssAuth) {
        if(oss != null) {
            val ACCESS_KEY_ID: String = auth.credentials.accessKeyId
            val ACCESS_KEY_SECRET: String = auth.credentials.accessKeySecret
            val ACCESS_SECURITY_TOKEN: String = auth.credentials.securityToken
            val credentialProvider = OSSStsTokenCredentialProvider(ACCESS_KEY_ID,ACCESS_KEY_SECRET,ACCESS_SECURITY_TOKEN)
            // Only the credentials change. The client, the queue and the consumer loop keep
            // running unchanged.
            oss?.updateCredentialProvider(credentialProvider)
        }
    }

    /**
     * 添加图片地址
     */
    fun addQueue(context: Context,string: String?,packName:String) {
        val imgBean = ImgBean(string,packName)
        if (queue == null) queue = LinkedBlockingQueue<ImgBean>()
        // The queue is unbounded, so put never blocks. If a client already exists, the consumer
        // loop picks the bean up. Otherwise a token is requested, and the bean waits until the
        // loop starts.
        queue?.put(imgBean)
        if(oss == null) {
            initOss(context)
            return
        }
    }

    /**
     * 添加图片
     */
    fun addQueue(context: Context,imgBean: ImgBean) {
        if (queue == null) queue = LinkedBlockingQueue<ImgBean>()
        // Queues the caller's bean as it is, with the same client handling as the path-based
        // overload.
        queue?.put(imgBean)
        if(oss == null) {
            initOss(context)
            return
        }
    }

    /**
     * 取消上传任务
     */
    fun removeQueue(imgBean: ImgBean) {
        // This only cancels a put that has already started. A bean still waiting in the queue
        // stays there and will still be uploaded.
        beanMap?.get(imgBean)?.apply {
            this.cancel()
        }
    }

    /**
     * 上传一个文件
     */
    private fun ossUploadBackNoQueue(imgBean: ImgBean?) {
        // Runs on the consumer thread, once per bean taken from the queue.
        val imgPath = imgBean?.localPath
        val appimg = imgBean?.packName
        LoggerPrinter.log(Log.DEBUG, null, "ossupload====$imgBean")
        // A bean without a local path is reported as failed; the loop then takes the next one.
        if(imgPath == null){
            imgBean?.errorMsg = "图片地址为空"
            reSet.forEach{
                it.onOssFailure(imgBean,"图片地址为空")
            }
        }else{
            with(imgBean!!) {
                try {
                    LoggerPrinter.log(Log.DEBUG, null, "视频上传====oss_img_name===$appimg")
                    // The object key is res followed by packName; for example, "video/" plus
                    // "a.mp4" gives "video/a.mp4".
                    val put = PutObjectRequest(BUCKET_NAME,   res + appimg, imgPath)
                    put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize
                        ->
                        LoggerPrinter.log(Log.DEBUG, null, "视频上传==currentSize: $currentSize totalSize: $totalSize")
                        // Multiplying before dividing keeps the Long arithmetic precise. For
                        // example, 3,000,000 of 12,000,000 bytes gives 25.
                        val ossProgress = (100 * currentSize / totalSize).toInt()
                        reSet.forEach{
                            it.onOssProgress(this,ossProgress)
                        }
                    }
                    // This call returns at once. The completion and progress callbacks arrive
                    // later on SDK threads, so the loop can move on to the next bean.
                    val task = oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest,PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                            synchronized(beanMap) { beanMap.remove(this@with) }
                            // The path reported back is only "/" plus packName, without the res
                            // prefix or the bucket.
                            path = "/$packName"
                            reSet.forEach{
                                it.onOssSuccess(this@with,"视频上传===成功===path==$path")
                            }
                        }

                        override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            // Removes the task from the map and cancels it before reporting the
                            // failure.
                            synchronized(beanMap) { beanMap.remove(this@with) }?.cancel()
                            // 请求异常
                            clientExcepion?.apply {
                                this.printStackTrace()
                            }
                            // A service exception means the server answered with an error, and its
                            // details are logged. Otherwise the failure is treated as a
                            // client-side upload failure.
                            if (serviceException != null) {
                                // 服务异常
                                errorMsg = "服务器异常"
                                Log.e("ErrorCode", serviceException.getErrorCode())
                                Log.e("RequestId", serviceException.getRequestId())
                                Log.e("HostId", serviceException.getHostId())
                                Log.e("RawMessage", serviceException.getRawMessage())
                            }else{
                                errorMsg = "上传失败"
                            }
                            reSet.forEach{
                                it.onOssFailure(this@with,"上传失败")
                            }
                        }
                    })
                    // Records the task so that removeQueue can cancel it while it runs.
                    synchronized(beanMap) { beanMap[this] = task }
                }catch (e: FileNotFoundException){
                    // An exception thrown while building or starting the request becomes a failure
                    // message chosen by its type. The loop then goes on with the next bean.
                    reSet.forEach{
                        it.onOssFailure(this,"视频地址错误")
                        beanMap[this]?.cancel()
                    }
                }catch (e:InterruptedException) {
                    reSet.forEach {
                        it.onOssFailure(this,"InterruptedException")
                        beanMap[this]?.cancel()
                    }
                }catch (e:ExecutionException) {
                    reSet.forEach{
                        it.onOssFailure(this,"ExecutionException")
                        beanMap[this]?.cancel()
                    }
                }catch (e: TimeoutException){
                    reSet.forEach{
                        it.onOssFailure(this,"视频上传超时")
                        beanMap[this]?.cancel()
                    }
                }catch (e:Exception) {
                    reSet.forEach{
                        it.onOssFailure(this,"未知异常")
                        beanMap[this]?.cancel()
                    }
                }
            }
        }
    }

    fun finishOss() {
        // Setting queue to null makes the loop's identity check fail. cancel(true) interrupts the
        // thread blocked in take(). A later addQueue creates a new queue, client and loop.
        oss = null
        queue?.clear()
        queue = null
        consumer?.cancel(true)
    }


}
