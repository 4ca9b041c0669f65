/*
 * Wires the invite code screen's three buttons to an InviteCodeActivityModel and runs the included
 * code input's bindings. It observes nothing, so only setInvite causes a rebind. Each rebind
 * builds one listener around the current model and assigns it to the submit, no-code and
 * go-to-login buttons.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.invite.InviteCodeActivityModel;

/**
 * Binding of activity_login_invite: the invite code input and the buttons that submit it, open the
 * invitation dialog or go to login, all handled by the model.
 */
public class ActivityLoginInviteBinding extends SimpleBinding {
    public final ImageView image;
    public final LayoutLoginEditInviteBinding inviteCodeInput;
    public final Button sure;
    public final TextView noCode;
    public final TextView gotoLogin;
    private InviteCodeActivityModel mInvite;

    public ActivityLoginInviteBinding(DataBindingComponent component, View root) {
        // Zero slots; the model is a plain field read in bindViews.
        super(component, root, 0);
        image = root.findViewById(R.id.image);
        inviteCodeInput = bindInclude(root, R.id.invite_code_input, component);
        sure = root.findViewById(R.id.sure);
        noCode = root.findViewById(R.id.no_code);
        gotoLogin = root.findViewById(R.id.goto_login);
        bindRoot(root);
    }

    public InviteCodeActivityModel getInvite() {
        return mInvite;
    }

    public void setInvite(InviteCodeActivityModel invite) {
        mInvite = invite;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.invite) {
            setInvite((InviteCodeActivityModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in the included invite code input counts as pending here.
        return super.hasPendingBindings() || inviteCodeInput.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        final InviteCodeActivityModel invite = mInvite;
        // The model is copied into a final local for the listener. With no model the listener is
        // null, which clears any listener the buttons had. One listener serves all three buttons,
        // so the model must act on the view it receives.
        View.OnClickListener click = invite == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite.onClick(v);
            }
        };
        sure.setOnClickListener(click);
        noCode.setOnClickListener(click);
        gotoLogin.setOnClickListener(click);
        // This binding sets no variable on the include, so the include binds with whatever it
        // already holds.
        executeBindingsOn(inviteCodeInput);
    }
}
