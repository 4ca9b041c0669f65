/*
 * Configures Glide at startup: a memory cache sized from the app's heap class, a fixed-size disk
 * cache in the image cache directory, and ARGB_8888 as the default decode format. Manifest parsing
 * is turned off, so Glide modules declared in the manifest are not loaded.
 */
package com.quanora.common.glide

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.quanora.common.storage.CacheDirectories

/**
 * 图片加载优化模块
 */
@GlideModule
class CustomAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val cm = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = cm.memoryClass
        val isLargeHeap = context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        // Uses largeMemoryClass only when the application has the large heap flag set.
        val heapClass = if (isLargeHeap) cm.largeMemoryClass else memoryClass
        //设置内存缓存大小，最大限制为每个 APP 内存的 1/6
        val memoryCacheSize = 1024 * 1024 * heapClass / 6
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        //设置磁盘缓存,设置为100M
        val file = CacheDirectories.getInstance().getDirectory(CacheDirectories.DirType.ImageCache)
        // Throws NullPointerException if no image cache directory is returned.
        val path = file!!.absolutePath
        // The limit is 1024 * 1024 * 100 = 104,857,600 bytes.
        builder.setDiskCache(DiskLruCacheFactory(path, (1024 * 1024 * 100).toLong()))
        //设置图片质量
        builder.setDefaultRequestOptions(RequestOptions().format(PREFER_ARGB_8888))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }


}
