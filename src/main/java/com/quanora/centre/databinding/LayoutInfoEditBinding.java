/*
 * Binds an input row from a SettingEditModel. Five observable fields in slots 0 to 4 drive the
 * hint, the text, and the action's label and visibility, and textInverse is given the model's
 * context field so edits can go back into it. The action shows getSendtime() while
 * getIdentiState() is true and getName() otherwise, and its clicks go to model.onClick.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingEditModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of layout_info_edit: an input (two-way with the model's context, hint hitText) and its action (name; the countdown while identiState).
 */
public class LayoutInfoEditBinding extends SimpleBinding {
    public final EditText infoEdit;
    public final TextView infoAction;
    private SettingEditModel mEditModel;

    public LayoutInfoEditBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        infoEdit = root.findViewById(R.id.info_edit);
        infoAction = root.findViewById(R.id.info_action);
        // Created once here and pointed at the current model's field on each bind. bindViews
        // dereferences it, so it has to exist before any bind runs.
        textInverse = new TextInverse(infoEdit);
        bindRoot(root);
    }

    public SettingEditModel getEditModel() {
        return mEditModel;
    }

    public void setEditModel(SettingEditModel editModel) {
        mEditModel = editModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.editModel) {
            setEditModel((SettingEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final SettingEditModel model = mEditModel;
        if (model == null) {
            return;
        }
        updateRegistration(0, model.getHitText());
        updateRegistration(1, model.getContext());
        updateRegistration(2, model.getName());
        updateRegistration(3, model.getIdentiState());
        updateRegistration(4, model.getSendtime());
        infoEdit.setHint(model.getHitText().get());
        // Repointed on every pass, so a new model's context field replaces the previous one.
        textInverse.setField(model.getContext());
        setText(infoEdit, model.getContext().get());
        // A null identiState counts as false, so the name is shown.
        boolean counting = Boolean.TRUE.equals(model.getIdentiState().get());
        setText(infoAction, counting ? model.getSendtime().get() : model.getName().get());
        // With identiState false and an empty name the action is hidden; with identiState true the
        // countdown shows even when the name is empty.
        visible(infoAction, counting || !android.text.TextUtils.isEmpty(model.getName().get()));
        infoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClick(v);
            }
        });
    }

    private final TextInverse textInverse;
}
