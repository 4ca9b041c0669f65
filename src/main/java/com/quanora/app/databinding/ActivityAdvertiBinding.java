package com.quanora.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.quanora.app.R;
import com.quanora.app.advertisement.widget.SkipView;
import com.quanora.common.databinding.SimpleBinding;

/** Binding of activity_adverti: the ad image and the skip countdown. */
public class ActivityAdvertiBinding extends SimpleBinding {
    public final ImageView ivAd;
    public final SkipView skipView;

    public ActivityAdvertiBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivAd = root.findViewById(R.id.iv_ad);
        skipView = root.findViewById(R.id.skipView);
        bindRoot(root);
    }
}
