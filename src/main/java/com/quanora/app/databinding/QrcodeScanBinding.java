package com.quanora.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.quanora.app.R;
import com.quanora.common.databinding.SimpleBinding;

/** Binding of activity_qrcode_scan: the scanner view. */
public class QrcodeScanBinding extends SimpleBinding {
    public final ZXingView zxingview;

    public QrcodeScanBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        zxingview = root.findViewById(R.id.zxingview);
        bindRoot(root);
    }
}
