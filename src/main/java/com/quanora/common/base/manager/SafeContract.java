package com.quanora.common.base.manager;

import android.net.ConnectivityManager;

/**
 * What the Safe* screens tell their managers: the tag their errors are logged under and the
 * broadcast that reports a network change.
 */
public interface SafeContract {

    default String getLogTag() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("deprecation")
    default String getNetworkAction() {
        return ConnectivityManager.CONNECTIVITY_ACTION;
    }
}
