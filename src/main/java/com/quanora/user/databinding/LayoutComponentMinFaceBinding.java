package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_component_min_face: the same avatar view and variable as the max face.
 */
public class LayoutComponentMinFaceBinding extends LayoutComponentMaxFaceBinding {
    public LayoutComponentMinFaceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
