/*
 * Uploads local files to Alibaba Cloud OSS with temporary STS credentials and works out the object
 * keys they are stored under. Large images are first shrunk to a JPEG in the cache directory on a
 * background thread, and the caller then uploads the returned path. Every upload goes through put,
 * which builds a client for its endpoint, starts the async put request and relays start, progress,
 * success and failure to the main thread; progress, success and failure are dropped once the task
 * is cancelled. uploadMulti chains these uploads one after another and adds up their progress.
 * OssCoverHelper saves a video's first frame as a cover image.
 */
package com.quanora.user.oss

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.pawegio.kandroid.runAsync
import com.pawegio.kandroid.runOnUiThread
import com.quanora.common.app.AppContextHolder
import com.quanora.common.config.ApiConfig
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 文件上传(阿里云OSS): 上传前的图片压缩、对象名、单个/多个文件上传和视频封面.
 * 回调都在主线程; 取消的任务不再回调.
 */
object OssHelper {

    /** 图片、视频所在的存储空间 */
    private const val BUCKET = "quanora"

    /** 超过这个边长的图片先压缩再上传 */
    private const val MAX_IMAGE_SIDE = 1920

    /**
     * A file whose extension is in this set goes under "video/" in buildKey; any other extension
     * goes under "image/".
     */
    private val VIDEO_TYPES = setOf("mp4", "3gp", "mov", "avi", "mkv", "webm", "m4v")

    /**
     * onStart and onProgressCallback have empty defaults. The task passed to onFailure may be
     * null, because put checks for a task that has not been stored yet.
     */
    interface UploadCallback {
        fun onStart(task: OSSAsyncTask<*>) {}
        fun onSuccess(task: OSSAsyncTask<*>, url: String)
        fun onFailure(task: OSSAsyncTask<*>?, resultMes: String)
        fun onProgressCallback(task: OSSAsyncTask<*>, currentSize: Long, totalSize: Long) {}
    }

    /** 多个文件依次上传: 第一个任务 onStart, 之后每个 onNext; 全部完成后按顺序给出地址 */
    interface MultiUploadCallback {
        fun onStart(task: OSSAsyncTask<*>) {}
        fun onNext(task: OSSAsyncTask<*>) {}
        fun onSuccess(urls: List<String>)
        fun onFailure(task: OSSAsyncTask<*>?, resultMes: String)
        fun onProgressCallback(task: OSSAsyncTask<*>, currentSize: Long, totalSize: Long) {}
    }

    /** 压缩过大的图片后把要上传的路径交给 block(主线程) */
    fun preparePath(path: String, block: (String) -> Unit) {
        // Decoding and compressing run off the main thread. block then runs on the main thread
        // with either the compressed path or the original one.
        runAsync {
            val prepared = compressImage(path)
            runOnUiThread { block(prepared) }
        }
    }

    fun prepareUpload(entity: UploadEntity, block: (UploadEntity) -> Unit) {
        // The object key is kept, and only the file path is swapped for the prepared one.
        preparePath(entity.uploadFilePath) { block(UploadEntity(entity.objectKey, it)) }
    }

    fun upload(accessKeyId: String, accessKeySecret: String, securityToken: String, entity: UploadEntity,
               callback: UploadCallback): OSSAsyncTask<*> =
            put(ApiConfig.baseUrl(), BUCKET, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), entity, callback)

    fun uploadAvatar(endpoint: String, bucket: String, accessKeyId: String, accessKeySecret: String, stsToken: String,
                     entity: UploadEntity, callback: UploadCallback): OSSAsyncTask<*> =
            put(endpoint, bucket, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken), entity, callback)

    fun uploadVideo(accessKeyId: String, accessKeySecret: String, securityToken: String, entity: UploadEntity,
                    callback: UploadCallback): OSSAsyncTask<*> =
            upload(accessKeyId, accessKeySecret, securityToken, entity, callback)

    fun uploadMulti(accessKeyId: String, accessKeySecret: String, securityToken: String, entities: List<UploadEntity>,
                    callback: MultiUploadCallback) {
        // Sizes are read once, up front. total is at least 1, so the reported total is never 0,
        // even when every file is empty or missing.
        val sizes = entities.map { File(it.uploadFilePath).length() }
        val total = sizes.sum().coerceAtLeast(1)
        val urls = ArrayList<String>()
        // Uploads run one at a time: each success starts the next index, and done carries the
        // bytes of the files already sent.
        fun next(index: Int, done: Long) {
            if (index >= entities.size) {
                runOnUiThread { callback.onSuccess(urls) }
                return
            }
            upload(accessKeyId, accessKeySecret, securityToken, entities[index], object : UploadCallback {
                override fun onStart(task: OSSAsyncTask<*>) {
                    // The caller gets onStart for the first file and onNext for each later one.
                    if (index == 0) callback.onStart(task) else callback.onNext(task)
                }

                override fun onProgressCallback(task: OSSAsyncTask<*>, currentSize: Long, totalSize: Long) {
                    // Progress is reported over all files. Example: sizes 100 and 300 give a total
                    // of 400, so 50 bytes into the second file reports 150 of 400.
                    callback.onProgressCallback(task, done + currentSize, total)
                }

                override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                    urls.add(url)
                    next(index + 1, done + sizes[index])
                }

                // A failure ends the chain: later files are not uploaded and onSuccess is not
                // called.
                override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                    callback.onFailure(task, resultMes)
                }
            })
        }
        // With an empty list, onSuccess receives an empty list at once.
        next(0, 0)
    }

    /** 对象名: 类型/日期/随机名.扩展名 */
    fun buildKey(path: String): String {
        // Example: "/sdcard/Clip.MP4" gives "video/<yyyyMMdd>/<32 hex chars>.mp4", where the date
        // is the device's current day.
        val ext = extension(path)
        val dir = if (ext in VIDEO_TYPES) "video" else "image"
        return "$dir/${SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())}/${randomName()}.$ext"
    }

    /**
     * Slashes at either end of dir are dropped, so exactly one slash separates it from the random
     * name.
     */
    fun buildAvatarKey(dir: String, path: String): String = "${dir.trim('/')}/${randomName()}.${extension(path)}"

    /**
     * Only the last path segment is searched, so a dot in a directory name is ignored. A name
     * without an extension gets "jpg"; for example, "/data/a.b/photo" gives "jpg".
     */
    private fun extension(path: String): String =
            path.substringAfterLast('/').substringAfterLast('.', "").toLowerCase(Locale.US).ifEmpty { "jpg" }

    private fun randomName() = UUID.randomUUID().toString().replace("-", "")

    private fun put(endpoint: String, bucket: String, credential: OSSCredentialProvider, entity: UploadEntity,
                    callback: UploadCallback): OSSAsyncTask<*> {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 30 * 1000
        conf.maxErrorRetry = 1
        conf.setHttpDnsEnable(false)
        // an endpoint given as an IP address is sent this Host header
        conf.ipWithHeader = java.net.URI(endpoint).authority
        val client = OSSClient(AppContextHolder.getContext(), endpoint, credential, conf)
        val request = PutObjectRequest(bucket, entity.objectKey, entity.uploadFilePath)
        // The returned URL is the endpoint with the object key appended, with one slash between
        // them. It is built before the upload and is not read from the result.
        val url = "${endpoint.trimEnd('/')}/${entity.objectKey}"
        // The task exists only after asyncPutObject returns, so the callbacks read it from this
        // one-slot array, which is filled right after that call.
        val holder = arrayOfNulls<OSSAsyncTask<*>>(1)
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            runOnUiThread {
                val task = holder[0]
                // Progress is dropped while the task is unknown or has been cancelled.
                if (task != null && !task.isCanceled) callback.onProgressCallback(task, currentSize, totalSize)
            }
        }
        val task = client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                runOnUiThread {
                    val task = holder[0]!!
                    if (!task.isCanceled) callback.onSuccess(task, url)
                }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                runOnUiThread {
                    val task = holder[0]
                    if (task == null || !task.isCanceled) {
                        // The server's message is preferred, then the client-side one, then a
                        // fixed text.
                        callback.onFailure(task, serviceException?.message ?: clientException?.message ?: "上传失败")
                    }
                }
            }
        })
        holder[0] = task
        // onStart is posted to the main thread after the task has been stored.
        runOnUiThread { callback.onStart(task) }
        return task
    }

    /** 边长超过 [MAX_IMAGE_SIDE] 的图片(动图除外)压缩为缓存目录里的 jpg(保留方向), 其他文件原样返回 */
    private fun compressImage(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val side = Math.max(bounds.outWidth, bounds.outHeight)
        // When the file cannot be decoded, its bounds stay -1, so the original path comes back
        // unchanged. GIFs are also returned as they are.
        if (side <= MAX_IMAGE_SIDE || bounds.outMimeType == "image/gif") return path
        var sample = 1
        // sample doubles while the halved side would still reach the limit. Example: a side of
        // 5000 gives sample 2, so the bitmap is decoded 2500 pixels long.
        while (side / (sample * 2) >= MAX_IMAGE_SIDE) sample *= 2
        // If full decoding fails, the original file is uploaded instead.
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        // A random name keeps each compressed copy separate from earlier ones in the cache
        // directory.
        val out = File(cacheDir("upload"), "${randomName()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        // the camera's orientation tag goes along, so the photo shows the right way up
        ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION)?.let {
            ExifInterface(out.absolutePath).run { setAttribute(ExifInterface.TAG_ORIENTATION, it); saveAttributes() }
        }
        return out.absolutePath
    }

    private fun cacheDir(name: String): File =
            File(AppContextHolder.getContext().cacheDir, name).apply { mkdirs() }

    object OssCoverHelper {

        /** 视频第一帧存为缓存目录里的 jpg, 返回其路径; 取不到时返回空串 */
        fun getVideoCover(path: String): String {
            // The cover name combines the path's hash and the file size, so the same file reuses
            // its cover while a changed size produces a new one.
            val cover = File(cacheDir("cover"), "${path.hashCode()}_${File(path).length()}.jpg")
            if (cover.exists()) return cover.absolutePath
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                // frameAtTime returns null when no frame can be taken; an unreadable source
                // throws, and that also gives "".
                val frame = retriever.frameAtTime ?: return ""
                FileOutputStream(cover).use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
                cover.absolutePath
            } catch (e: Exception) {
                ""
            } finally {
                // The retriever is released on every path, including the early return.
                retriever.release()
            }
        }
    }
}
