/*
 * Finds the photo viewer's pager, dot indicator and see-picture text by id and exposes them as
 * public fields; it binds no data.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of activity_photo_view: its views by id; the layout binds no variables.
 */
public class ActivityPhotoViewBinding extends SimpleBinding {
    public final android.support.v4.view.ViewPager viewpager;
    public final com.quanora.user.photoview.DotView dotview;
    public final android.widget.TextView seePicture;

    public ActivityPhotoViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        viewpager = root.findViewById(R.id.viewpager);
        dotview = root.findViewById(R.id.dotview);
        seePicture = root.findViewById(R.id.see_picture);
        bindRoot(root);
    }

    /**
     * No observable slots exist, so no field change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no variables, there is never anything waiting to bind.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
