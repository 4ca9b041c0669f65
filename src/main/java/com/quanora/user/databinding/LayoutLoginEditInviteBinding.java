/*
 * Binds the invite code field. setModel stores the InviteCodeModel and calls invalidateAll.
 * bindViews registers its text observable, hands it to textInverse and shows its value.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.EditText;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.InviteCodeModel;

/**
 * Binding of layout_login_edit_invite: the invite code (two-way).
 */
public class LayoutLoginEditInviteBinding extends SimpleBinding {
    public final EditText inviteEdit;
    private final TextInverse textInverse;
    private InviteCodeModel mModel;

    public LayoutLoginEditInviteBinding(DataBindingComponent component, View root) {
        // One slot, for the invite text.
        super(component, root, 1);
        inviteEdit = root.findViewById(R.id.invite_edit);
        textInverse = new TextInverse(inviteEdit);
        bindRoot(root);
    }

    public InviteCodeModel getModel() {
        return mModel;
    }

    public void setModel(InviteCodeModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((InviteCodeModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // With no model the field is null. It is still registered, handed over and shown as null
        // text, rather than being skipped.
        ObservableField<String> text = mModel == null ? null : mModel.getInviteText();
        updateRegistration(0, text);
        textInverse.setField(text);
        setText(inviteEdit, text == null ? null : text.get());
    }
}
