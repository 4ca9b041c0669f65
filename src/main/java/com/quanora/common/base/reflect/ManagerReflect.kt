package com.quanora.common.base.reflect

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanora.common.base.manager.PageLifecycle

/**
 * Finds the managers a page has built (its lazy manager fields) that follow the page lifecycle,
 * and hands each lifecycle step on to them. Managers never used are never built.
 */
class ManagerReflect(private val host: Any) {

    private var rootView: View? = null

    /** Looked up at each step: a manager counts from the moment the page first uses it. */
    private val managers: List<PageLifecycle>
        get() {
            val found = ArrayList<PageLifecycle>()
            var type: Class<*>? = host.javaClass
            while (type != null && type != Any::class.java) {
                for (field in type.declaredFields) {
                    field.isAccessible = true
                    val value = try { field.get(host) } catch (e: Exception) { null }
                    val manager = when (value) {
                        is Lazy<*> -> if (value.isInitialized()) value.value else null
                        else -> value
                    }
                    if (manager is PageLifecycle && found.none { it === manager }) {
                        found.add(manager)
                    }
                }
                type = type.superclass
            }
            return found
        }

    /** Managers are looked up at each step, so there is nothing to prepare. */
    fun init() {
    }

    fun setRootView(view: View?) {
        rootView = view
    }

    fun onCreate(savedInstanceState: Bundle? = null) {
        managers.forEach { it.onCreate(savedInstanceState) }
        rootView?.let { view -> managers.forEach { it.onViewCreated(view) } }
    }

    fun onViewCreated(view: View) {
        rootView = view
        managers.forEach { it.onViewCreated(view) }
    }

    /** The managers took the page's state in onCreate already. */
    fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    fun onResume() = managers.forEach { it.onResume() }

    fun onPause() = managers.forEach { it.onPause() }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            managers.forEach { it.onActivityResult(requestCode, resultCode, data) }

    fun onSaveInstanceState(outState: Bundle?) = managers.forEach { it.onSaveInstanceState(outState) }

    fun onFinish() = managers.forEach { it.onDestroy() }

    fun release() {
        managers.forEach {
            it.onDestroy()
            it.release()
        }
        rootView = null
    }
}
