/* Stand-in for Boxing's picker configuration (com.bilibili:boxing, not served): mode, count, crop. */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * This stub's config is Serializable and travels as a Serializable intent extra, where Boxing's
 * own config is Parcelable.
 */
public class BoxingConfig implements Serializable {
    public enum Mode { SINGLE_IMG, MULTI_IMG, VIDEO }

    private final Mode mode;
    private int maxCount = 9;
    private BoxingCropOption cropOption;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption option) {
        cropOption = option;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getMaxCount() {
        return mode == Mode.MULTI_IMG ? maxCount : 1;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }
}
