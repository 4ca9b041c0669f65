package com.quanora.home.databinding;

import android.text.TextUtils;
import android.widget.ImageView;

import com.quanora.common.extend.ViewExtendKt;
import com.quanora.home.R;
import com.quanora.user.utils.AvatarTransforms;

/**
 * What home's bindings do for pictures: load a picture once per address (a view keeps the address
 * it shows), and avatars cut to a circle.
 */
final class HomeBindings {
    private HomeBindings() {
    }

    static void image(ImageView view, String url, int placeholder) {
        if (view == null || TextUtils.equals(url, (String) view.getTag(R.id.home_image_url))) {
            return;
        }
        view.setTag(R.id.home_image_url, url);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            ViewExtendKt.loadImage(view, url, placeholder, placeholder, null);
        }
    }

    static void avatar(ImageView view, String url) {
        if (view == null || TextUtils.equals(url, (String) view.getTag(R.id.home_image_url))) {
            return;
        }
        view.setTag(R.id.home_image_url, url);
        ViewExtendKt.loadImage(view, TextUtils.isEmpty(url) ? null : url, R.drawable.icon_default_face, R.drawable.icon_default_face,
                AvatarTransforms.INSTANCE.avatarTransformation(view.getContext()));
    }
}
