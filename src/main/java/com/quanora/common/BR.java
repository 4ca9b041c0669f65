package com.quanora.common;

/** Binding variable and property ids of common's layouts (the ids of its DataBinderMapperImpl). */
public class BR {
    public static final int _all = 0;
    public static final int explain = 1;
    public static final int showProgressBar = 2;
    public static final int image = 3;
    public static final int clickItemListener = 4;
    public static final int backgroundColor = 5;
    public static final int describe = 6;
    public static final int emptyViewParams = 7;
    public static final int error = 8;
}
