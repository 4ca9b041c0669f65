package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.InviteCodeModel;

/**
 * Binding of layout_login_edit_invite: the invite code (two-way).
 */
public class LayoutLoginEditInviteBinding extends ViewDataBinding {
    public final EditText inviteEdit;
    private final LoginBindings.TextInverse textInverse;
    private InviteCodeModel mModel;
    private boolean dirty = true;

    public LayoutLoginEditInviteBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        inviteEdit = root.findViewById(R.id.invite_edit);
        textInverse = new LoginBindings.TextInverse(inviteEdit);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        ObservableField<String> text = mModel == null ? null : mModel.getInviteText();
        updateRegistration(0, text);
        textInverse.setField(text);
        LoginBindings.setText(inviteEdit, text == null ? null : text.get());
    }
}
