/*
 * Sets values on a model's data-binding observables, either handed in directly or found by
 * reflection on the subclass's declared fields. bindModelValue takes observable/value pairs, while
 * setModelValue and initAllValue look fields up by name and pass them to setFieldValue.
 * setFieldValue reads the field's generic type and reaches the observable through its public
 * get-prefixed getter. The two setObservableValue overloads then pick the matching Observable type
 * and cast the value to it. Each entry is tried separately and its exception is logged, so one bad
 * pair or field does not stop the rest.
 */
package com.quanora.common.model

import android.databinding.BaseObservable
import android.databinding.ObservableBoolean
import android.databinding.ObservableByte
import android.databinding.ObservableChar
import android.databinding.ObservableDouble
import android.databinding.ObservableField
import android.databinding.ObservableFloat
import android.databinding.ObservableInt
import android.databinding.ObservableLong
import android.databinding.ObservableShort
import android.util.Log
import java.lang.reflect.Field

/**
 * Reflection runs against the runtime subclass, so only properties declared directly on that class
 * are found by name.
 */
open class ObservableModel {

    /**
     * 绑定model的属性
     *
     * @param variable 与model中的参数对应
     */
    fun bindModelValue(vararg variable: Pair<BaseObservable, Any?>) {
        val all: (Pair<BaseObservable, Any?>) -> Unit = { value ->
            try {
                // The first test matches an anonymous subclass such as object :
                // ObservableField<String>() {}, whose generic superclass prints with the type
                // argument; the second matches a plain ObservableField instance, whose type
                // argument is erased.
                if (value.first.javaClass.genericSuperclass.toString() == "android.databinding.ObservableField<java.lang.String>"
                        || value.first.javaClass.toString() == "class android.databinding.ObservableField") {
                    val target: ObservableField<String> = value.first as ObservableField<String>
                    // A null or non-String value throws here and is logged by the catch below;
                    // there is no empty-string default as in setFieldValue.
                    target.set(value.second as String)
                } else {
                    setObservableValue(value.first, value.second)
                }
            } catch (e: Exception) {
                // The log key is the observable's simple class name cut at the first "$".
                val key = value.first.javaClass.simpleName.split("\$")[0]
                Log.e("class=>ObservableModel", e.toString() + "\nkey=" + key + ", value=" + value.second)
            }
        }
        variable.forEach(all)
    }


    /**
     * 向model中设置数据
     *
     * @param variable key与model中的参数对应
     */
    fun setModelValue(vararg variable: Pair<String, Any?>) {
        val all: (Pair<String, Any?>) -> Unit = { value ->
            try {
                // getDeclaredField finds only fields of the concrete class, not inherited ones; an
                // unknown name throws NoSuchFieldException, which is logged.
                val field = this.javaClass.getDeclaredField(value.first)
                setFieldValue(field, value.second)
            } catch (e: Exception) {
                Log.e("class=>ObservableModel", e.toString())
            }
        }
        variable.forEach(all)
    }

    /**
     * 初始化所有参数
     *
     * @param excl 排除的key,不会被初始化
     * @param initMap 初始化的值
     */
    fun initAllValue(excl: Array<String>? = null, initMap: Map<String, Any?>? = null) {
        val declaredFields = this.javaClass.declaredFields
        // A field whose value is missing from initMap gets null, which the setters turn into a
        // type default, so initAllValue(arrayOf("name"), mapOf("age" to 3)) sets age to 3, leaves
        // name alone and resets every other supported observable.
        declaredFields.forEach {
            try {
                if (excl != null && excl.contains(it.name)) {
                    return@forEach
                }
                val value = initMap?.get(it.name)
                setFieldValue(it, value)
            } catch (e: Exception) {
                Log.e("class=>ObservableModel", e.toString())
            }
        }
    }

    private fun setFieldValue(field: Field, value: Any?) {
        val generic = field.genericType.toString()
        // A non-generic type prints as "class android.databinding.ObservableInt", while a
        // parameterized one prints without the prefix, which is how the branches below tell them
        // apart; ObservableField with any type argument other than String matches neither and is
        // skipped.
        if (!generic.contains("android.databinding.Observable")) {
            return
        } else if (generic.startsWith("class ")) {
            setObservableValue(field, value)
        } else if (generic == "android.databinding.ObservableField<java.lang.String>") {
            val key = field.name
            // The getter name is "get" plus the field name with its first letter upper-cased, so
            // field title needs a public getTitle(); getMethod sees only public methods.
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableField<String>).set(value as String? ?: "")
        }
    }

    private fun setObservableValue(observable: BaseObservable, value: Any?) {
        // A plain observable is compared by its own class, and a direct subclass, such as
        // object : ObservableInt() {}, by its superclass. Any other observable falls through
        // and nothing is set.
        val type = if (observable.javaClass.superclass == BaseObservable::class.java) observable.javaClass else observable.javaClass.genericSuperclass
        // Unlike the Field overload there is no null default: a null or differently boxed value,
        // such as 5 for an ObservableLong, throws ClassCastException, which bindModelValue logs.
        if (type == ObservableInt::class.java) {
            val target = observable as ObservableInt
            target.set(value as Int)
        } else if (type == ObservableByte::class.java) {
            val target = observable as ObservableByte
            target.set(value as Byte)
        } else if (type == ObservableChar::class.java) {
            val target = observable as ObservableChar
            target.set(value as Char)
        } else if (type == ObservableFloat::class.java) {
            val target = observable as ObservableFloat
            target.set(value as Float)
        } else if (type == ObservableLong::class.java) {
            val target = observable as ObservableLong
            target.set(value as Long)
        } else if (type == ObservableShort::class.java) {
            val target = observable as ObservableShort
            target.set(value as Short)
        } else if (type == ObservableDouble::class.java) {
            val target = observable as ObservableDouble
            target.set(value as Double)
        } else if (type == ObservableBoolean::class.java) {
            val target = observable as ObservableBoolean
            target.set(value as Boolean)
        }
    }

    private fun setObservableValue(field: Field, value: Any?) {
        // The declared type must equal the Observable class exactly; a field declared as a
        // subclass matches no branch and is left unchanged.
        val type = field.genericType
        if (type == ObservableInt::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableInt).set(value as Int? ?: 0)
        } else if (type == ObservableLong::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableLong).set(value as Long? ?: 0)
        } else if (type == ObservableFloat::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableFloat).set(value as Float? ?: 0.0f)
        } else if (type == ObservableShort::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableShort).set(value as Short? ?: 0)
        } else if (type == ObservableDouble::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableDouble).set(value as Double? ?: 0.0)
        } else if (type == ObservableByte::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableByte).set(value as Byte? ?: 0)
        } else if (type == ObservableChar::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableChar).set(value as Char? ?: ' ')
        } else if (type == ObservableBoolean::class.java) {
            val key = field.name
            val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
            val method = this.javaClass.getMethod(fieldGetter)
            val getter = method.invoke(this)
            (getter as ObservableBoolean).set(value as Boolean? ?: false)
        }
    }

    /**
     * Uses the same getter naming rule, and because T is reified the cast is checked, so a wrong T
     * throws ClassCastException here.
     */
    private inline fun <reified T> getFieldValue(key: String): T {
        val fieldGetter = "get" + key.substring(0, 1).toUpperCase() + key.substring(1)
        val method = this.javaClass.getMethod(fieldGetter)
        return method.invoke(this) as T
    }
}
