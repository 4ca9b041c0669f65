/*
 * UploadModel gets short-lived OSS credentials from a server through OssService and passes local
 * files to OssHelper for upload. Each public start method first runs a private token fetch, which
 * enqueues a Retrofit call and calls back with the parsed entity, or with null on failure. On
 * null, the caller's failure callback gets a fixed message and no upload starts. Keys are built
 * from the local path by getUploadEntity or getAvatarUploadEntity. Video upload is chained: the
 * cover frame is uploaded first, and the video starts only from the cover's success callback.
 */
package com.quanora.user.richtext.model

import android.app.Activity
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.pawegio.kandroid.runAsync
import com.quanora.user.network.JsonCallback
import com.quanora.user.oss.EvkOssEntity
import com.quanora.user.oss.OssEntity
import com.quanora.user.oss.OssHelper
import com.quanora.user.oss.OssService
import com.quanora.user.oss.UploadEntity
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class UploadModel(val activity: Activity? = null) {
    /**
     * Created on first use and then reused by every token fetch of this instance.
     */
    val service by lazy { OssService.create() }

    /**
     * 开启一个头像上传任务
     *
     * @param path 本地文件路径
     * @param callback 上传回调
     */
    fun startAvatarOssTask(path: String, callback: OssHelper.UploadCallback) {
        // Unlike the other start methods, this one uses the separate token fetch and passes that
        // token's endpoint, bucket and dir through to the upload.
        getEvkOssToken { data ->
            if (null != data) {
                // captured by the upload lambda below
                var endpoint = data.endpoint
                val bucket = data.bucket
                val stsToken = data.stsToken
                val accessKeySecret = data.accessKeySecret
                val accessKeyId = data.accessKeyId
                val dir = data.dir
                // The path handed to the lambda is used both as the upload source and, with dir,
                // to build the avatar key.
                OssHelper.preparePath(path) {
                    val avatarUploadEntity = getAvatarUploadEntity(dir, it)
                    OssHelper.uploadAvatar(
                        endpoint,
                        bucket,
                        accessKeyId,
                        accessKeySecret,
                        stsToken,
                        avatarUploadEntity, callback
                    )
                }
            } else {
                // The task argument is null because no upload task exists when the token fetch
                // fails.
                callback.onFailure(null, "获取Token失败")
            }
        }
    }

    /**
     * 开启一个oss上传任务
     *
     * @param uploadEntity 上传实体
     * @param callback 上传回调
     */
    fun startSingleOssTask(uploadEntity: UploadEntity, callback: OssHelper.UploadCallback) {
        getOssToken { data ->
            if (null != data) {
                val ossToken = data
                val accessKeyId = ossToken.accessKeyId
                val accessKeySecret = ossToken.accessKeySecret
                // The token's securityToken is passed as the third credential argument to the
                // upload.
                val base64OssPolicy =
                    ossToken.securityToken

                // The caller's entity goes through prepareUpload, and the entity it yields is
                // uploaded with the caller's callback unchanged.
                OssHelper.prepareUpload(uploadEntity) {
                    OssHelper.upload(
                        accessKeyId,
                        accessKeySecret,
                        base64OssPolicy,
                        it, callback
                    )
                }

            } else {
                callback.onFailure(null, "获取Token失败")
            }
        }
    }

    /**
     * The cover and video stages report through separate callback methods, so the caller can tell
     * which stage progressed or failed.
     */
    fun startVideoOssTask(file: String, callback: UpLoadVideoCallBack) {
        getOssToken { data ->
            if (null != data) {
                val ossToken = data
                val accessKeyId = ossToken.accessKeyId
                val accessKeySecret = ossToken.accessKeySecret
                val base64OssPolicy =
                    ossToken.securityToken

                // Extracting the frame and starting the upload happen inside this block, away from
                // the thread that delivered the token.
                runAsync {
                    // The cover is the video's first frame, saved as a file of its own. The caller
                    // receives its path in onStartCover to match the two.
                    val cover = OssHelper.OssCoverHelper.getVideoCover(file)
                    // The cover gets its own key from its file path, built the same way as for any
                    // single upload.
                    OssHelper.prepareUpload(getUploadEntity(cover)) {
                        OssHelper.upload(
                            accessKeyId,
                            accessKeySecret,
                            base64OssPolicy,
                            it,
                            object : OssHelper.UploadCallback {
                                override fun onProgressCallback(
                                    task: OSSAsyncTask<*>,
                                    currentSize: Long,
                                    totalSize: Long
                                ) {
                                    // Cover progress is forwarded as raw byte counts, with no
                                    // conversion to a percentage.
                                    callback.onProgressCoverCallback(currentSize, totalSize)
                                }

                                override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                                    // If the cover fails, the video upload is never started, so
                                    // onFailureCover is the last event the caller gets.
                                    callback.onFailureCover(resultMes)
                                }

                                override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                                    callback.onSuccessCover(url)
                                    // The video starts only after the cover has succeeded, and
                                    // only if the cover task was not cancelled. If it was
                                    // cancelled, onSuccessCover still fires but no video events
                                    // follow. The video reuses the same three credentials and goes
                                    // through uploadVideo rather than prepareUpload.
                                    if (!task.isCanceled) OssHelper.uploadVideo(
                                        accessKeyId,
                                        accessKeySecret,
                                        base64OssPolicy, getUploadEntity(file),
                                        object : OssHelper.UploadCallback {
                                            override fun onProgressCallback(
                                                task: OSSAsyncTask<*>,
                                                currentSize: Long,
                                                totalSize: Long
                                            ) {
                                                callback.onProgressVideoCallback(currentSize, totalSize)
                                            }

                                            override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                                                callback.onFailureVideo(resultMes)
                                            }

                                            override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                                                callback.onSuccessVideo(url)
                                            }

                                            override fun onStart(task: OSSAsyncTask<*>) {
                                                // The caller gets the video task here, separately
                                                // from the cover task given in onStartCover.
                                                callback.onStartVideo(task)
                                            }
                                        }

                                    )
                                }

                                override fun onStart(task: OSSAsyncTask<*>) {
                                    // The cover path goes out with the cover task, since the cover
                                    // file is created here and not by the caller.
                                    callback.onStartCover(task, cover)
                                }

                            }
                        )
                    }
                }
            } else {
                // A token failure is reported only as a cover failure, because the video stage is
                // never reached.
                callback.onFailureCover("获取Token失败")
            }
        }
    }

    /**
     * 开启一个oss上传任务
     *
     * @param paths    本地文件路径集合
     * @param callback 上传回调
     */
    fun startMultiOssTask(
        paths: List<String>,
        callback: OssHelper.MultiUploadCallback,
        isRawImage: Boolean = false
    ) {
        getOssToken { data ->
            if (null != data) {
                // One entity is built per path, in input order. Duplicate paths give duplicate
                // entries, and an empty list is still passed to uploadMulti.
                val uploadList = ArrayList<UploadEntity>()
                paths.forEach { path ->
                    uploadList.add(getUploadEntity(path))
                }
                val ossToken = data
                val accessKeyId = ossToken.accessKeyId
                val accessKeySecret = ossToken.accessKeySecret
                val base64OssPolicy =
                    ossToken.securityToken
                // With isRawImage true, uploadMulti is called directly instead of inside the
                // runAsync block. Both paths use the same token and list.
                if(!isRawImage) {
                    runAsync {
                        OssHelper.uploadMulti(
                            accessKeyId,
                            accessKeySecret,
                            base64OssPolicy,
                            uploadList,
                            callback
                        )
                    }
                } else {
                    OssHelper.uploadMulti(
                        accessKeyId,
                        accessKeySecret,
                        base64OssPolicy,
                        uploadList,
                        callback
                    )
                }
            } else {
                // The task argument is null, as for the other token failures.
                callback.onFailure(null,"获取Token失败")
            }
        }
    }

    /**
     * Callers get null both when the request fails and when onSuccess delivers a null entity, so
     * they cannot tell the two apart.
     */
    private fun getOssToken(result: (OssEntity?) -> Unit) {
        service.fetchOssToken().enqueue(object : JsonCallback<OssEntity>(OssEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: OssEntity?) {
                result(entity)
            }
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // The base class's failure handling runs before the caller is told, and then the
                // result is null.
                super.onFailure(flag, code, call, t)
                result(null)
            }
        })
    }

    /**
     * Same pattern as getOssToken, but it parses the token type that carries endpoint, bucket and
     * dir for avatar uploads.
     */
    private fun getEvkOssToken(result: (EvkOssEntity?) -> Unit) {
        service.fetchEvkOssToken().enqueue(object : JsonCallback<EvkOssEntity>(EvkOssEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: EvkOssEntity?) {
                result(entity)
            }
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                result(null)
            }
        })
    }


    /**
     * Each stage has its own start, success and failure methods. The two progress methods have
     * empty default bodies, so implementers may leave them out.
     */
    interface UpLoadVideoCallBack {
        fun onStartCover(task: OSSAsyncTask<*>, cover: String)
        fun onStartVideo(task: OSSAsyncTask<*>)
        fun onFailureCover(message: String)
        fun onSuccessCover(url: String)
        fun onFailureVideo(message: String)
        fun onSuccessVideo(url: String)
        fun onProgressVideoCallback(currentSize: Long, totalSize: Long) {}
        fun onProgressCoverCallback(currentSize: Long, totalSize: Long) {}
    }


    /**
     * The key comes from OssHelper.buildAvatarKey using dir and path, and the path stays as the
     * local source of the upload.
     */
    fun getAvatarUploadEntity(dir: String, path: String): UploadEntity {
        val key = OssHelper.buildAvatarKey(dir, path)
        return UploadEntity(key, path)
    }

    /**
     * The key is derived from the path alone, so the same path always goes through the same key
     * builder.
     */
    fun getUploadEntity(path: String): UploadEntity {
        val key = OssHelper.buildKey(path)
        return UploadEntity(key, path)
    }
}
