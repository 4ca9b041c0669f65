/*
 * Finds one guide page's text and enter button for the fragment to fill and wire; nothing is bound
 * from a model, so there are no slots and no pending work.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of fragment_guide: one guide page with its enter button; no variables.
 */
public class GuideFragmentBinding extends SimpleBinding {
    public final TextView guideText;
    public final Button enterButton;

    public GuideFragmentBinding(DataBindingComponent component, View root) {
        // Zero observable slots, since no variables exist.
        super(component, root, 0);
        guideText = root.findViewById(R.id.guide_text);
        enterButton = root.findViewById(R.id.enter_button);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No registered fields, so all changes are ignored.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
