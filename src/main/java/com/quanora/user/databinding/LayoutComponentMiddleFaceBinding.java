package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_component_middle_face: the same avatar view and variable as the max face.
 */
public class LayoutComponentMiddleFaceBinding extends LayoutComponentMaxFaceBinding {
    public LayoutComponentMiddleFaceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
