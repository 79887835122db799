/*
 * One lazily made instance, reached through get(), shares a single OkHttpClient across all
 * downloads. download builds a request and queues it, and a successful response is streamed in 8
 * KB chunks into the target file, creating its folder first. A rejected url, a network error, an
 * HTTP error status or a failed write each end in onDownloadFailed. Only a fully written file
 * reaches onDownloadSuccess.
 */
package com.miritix.ppsq.base.utils

import android.os.Environment
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file into <external storage>/<dir>/<fileName>, reporting the percentage as it goes.
 * The listener is called on OkHttp's thread.
 */
class DownloadUtil private constructor() {
    private val client = OkHttpClient()

    interface OnDownloadListener {
        fun onDownloadSuccess(path: String)
        fun onDownloading(progress: Int)
        fun onDownloadFailed()
    }

    fun download(url: String?, dir: String, fileName: String, listener: OnDownloadListener) {
        // A url the request builder rejects is reported as a failure at once, on the caller's
        // thread, before anything is queued.
        val request = try {
            Request.Builder().url(url ?: "").build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed()
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                // An error status or a missing body fails without touching storage; the response
                // is closed here because no stream gets opened to close it.
                if (!response.isSuccessful || body == null) {
                    response.close()
                    listener.onDownloadFailed()
                    return
                }
                val file = File(File(Environment.getExternalStorageDirectory(), dir).apply { mkdirs() }, fileName)
                try {
                    val total = body.contentLength()
                    var done = 0L
                    val buf = ByteArray(8192)
                    body.byteStream().use { input ->
                        file.outputStream().use { out ->
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                // contentLength is -1 when the server sends no length, and then no
                                // progress is reported; e.g. 4096 of 8192 bytes gives 50.
                                if (total > 0) listener.onDownloading((done * 100 / total).toInt())
                            }
                        }
                    }
                } catch (e: IOException) {
                    // A failed read or write leaves no partial file behind.
                    file.delete()
                    listener.onDownloadFailed()
                    return
                }
                listener.onDownloadSuccess(file.absolutePath)
            }
        })
    }

    companion object {
        private val instance by lazy { DownloadUtil() }

        @JvmStatic
        fun get(): DownloadUtil = instance
    }
}
