/*
 * Supplies a fragment whose content is only an inflated layout, with no data loading or view
 * setup.
 */
package com.quanora.centre.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quanora.centre.R
import com.quanora.common.base.safe.SafeFragment

class MyAppsFragment: SafeFragment() {

    companion object;

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Passing false returns the view unattached, and the base fragment places it.
        return inflater.inflate(R.layout.fragment_space_my_posts, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
