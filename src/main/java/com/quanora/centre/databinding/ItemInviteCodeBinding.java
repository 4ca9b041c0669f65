/*
 * Binds one invite code row from an InviteCodeItemModel: the code text, a text colour chosen by
 * the activate flag, and the label of the copy button. No observables are registered, so the row
 * reflects the model as it was when bindViews last ran.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.InviteCodeItemModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_invite_code: a code (grey once used) and its copy button.
 */
public class ItemInviteCodeBinding extends SimpleBinding {
    public final TextView inviteContent;
    public final TextView copyTx;
    private InviteCodeItemModel mModel;

    public ItemInviteCodeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        inviteContent = root.findViewById(R.id.invite_content);
        copyTx = root.findViewById(R.id.copy_tx);
        bindRoot(root);
    }

    public InviteCodeItemModel getModel() {
        return mModel;
    }

    public void setModel(InviteCodeItemModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((InviteCodeItemModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mModel == null) {
            return;
        }
        setText(inviteContent, mModel.getContent());
        // getActivate() true selects the first colour and false the second; both values carry
        // alpha ff, so both are opaque.
        inviteContent.setTextColor(mModel.getActivate() ? 0xff9c9c9c : 0xff2b2b2b);
        // The button label comes from the model rather than a fixed string.
        setText(copyTx, mModel.getButton());
    }
}
