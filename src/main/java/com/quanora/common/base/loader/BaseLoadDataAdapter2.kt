package com.quanora.common.base.loader

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.quanora.common.util.GsonUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Loads the pages of a [BaseLoadDataFragment]'s list: a page is a list of [LoadItem]s, loaded in
 * order off the main thread; their results go back to the fragment together, in that order
 * (renderData for the first page, appendData for the next ones). The first failure stops the
 * page and is handed on with its code (0 when the server could not be reached).
 */
abstract class BaseLoadDataAdapter2(private val fragment: BaseLoadDataFragment) : BaseLoadDataFragmentModel {

    @Volatile
    private var released = false

    abstract fun createFirstPageRequests(arg: Any?): List<LoadItem<*>>

    abstract fun createNextPageRequests(arg: Any?): List<LoadItem<*>>

    /** Called on the loading thread for each item's result. */
    open fun onDataLoaded(data: Any) {}

    override fun refresh() = refresh(null)

    fun refresh(arg: Any?) = load(createFirstPageRequests(arg), fragment::renderData, fragment::onRefreshFailed)

    override fun loadMore() = loadMore(null)

    fun loadMore(arg: Any?) = load(createNextPageRequests(arg), fragment::appendData, fragment::onLoadMoreFailed)

    /** Loads one item in place of the first page. */
    fun loadItem(item: LoadItem<*>) = load(listOf(item), fragment::renderData, fragment::onRefreshFailed)

    override fun release() {
        released = true
    }

    private fun load(items: List<LoadItem<*>>, done: (List<Any>) -> Unit, failed: (Int, String) -> Unit) {
        released = false
        executor.execute {
            val datas = ArrayList<Any>()
            try {
                items.forEach { item -> item.load()?.let { datas.add(it); onDataLoaded(it) } }
                post { done(datas) }
            } catch (e: LoadException) {
                post { failed(e.code, e.message ?: "") }
            } catch (e: IOException) {
                post { failed(0, e.message ?: "") }
            } catch (e: RuntimeException) {
                post { failed(-1, e.message ?: "") }
            }
        }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post { if (!released) action() }
    }

    /** One part of a page; [load] runs on the loading thread and may throw [LoadException]. */
    abstract class LoadItem<T> {
        abstract fun load(): T?
    }

    class LoadException(val code: Int, message: String) : Exception(message)

    /**
     * A server request answering {"code", "message", "data"}: "data" as a [type], or as a list
     * of [type] when [isList]; a String type takes "data" as its JSON text, as JsonCallback does.
     */
    open class DataSourceRequest<T>(private val call: Call<ResponseBody>, private val type: Class<T>,
                                    private val isList: Boolean = false) : LoadItem<Any>() {
        override fun load(): Any? {
            val response = call.execute()
            val text = (response.body() ?: response.errorBody())?.string()
            val json = try {
                JSONObject(text)
            } catch (e: Exception) {
                throw LoadException(response.code(), response.message())
            }
            val code = json.optInt("code", response.code())
            if (code != 200) {
                throw LoadException(code, json.optString("message"))
            }
            val data = json.opt("data")
            if (data == null || data == JSONObject.NULL) return null
            return if (isList) GsonUtils.gson.fromJson<List<T>>(data.toString(),
                    TypeToken.getParameterized(List::class.java, type).type)
            else if (type == String::class.java) data.toString()
            else GsonUtils.gson.fromJson(data.toString(), type)
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
