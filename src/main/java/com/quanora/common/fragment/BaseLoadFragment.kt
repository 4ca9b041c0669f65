/*
 * Base fragment implementing DataLoader, giving subclasses a data-binding inflation helper and a
 * lazily inflated empty-state layout.
 */
package com.quanora.common.fragment

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.a.a.a_2
import com.quanora.common.R
import com.quanora.common.app.AppContextHolder
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader

/**
 * 所有的业务Fragment基类（属于通用性的抽取）
 */
open class BaseLoadFragment : Fragment(), DataLoader {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        a_2.a(context, AppContextHolder.getAdaptConfig())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The cast to T is unchecked, so a wrong type argument fails with ClassCastException where the
     * result is used; the view has no parent.
     */
    fun <T : ViewDataBinding> inflateBinding(@LayoutRes layoutID: Int): T {
        return DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutID, null, false) as T
    }


    /**
     * Inflated on first access and reused afterwards; the fragment must have a context by then.
     */
    override val layoutEmptyBinding: LayoutEmptyBinding by lazy {
        DataBindingUtil.inflate<LayoutEmptyBinding>(LayoutInflater.from(context), R.layout.layout_empty, null, false)
    }


}
