package com.quanora.common.listener;

/**
 * The answer to a confirmation dialog.
 */
public interface ConfirmListener {
    void onSure();

    default void onCancel() {
    }
}
