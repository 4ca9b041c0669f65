/*
 * Keeps the invitation dialog's button label, hint text and drawn code in step with an
 * InvitationCodeDialogModel. Unlike the setModel of most bindings here, this one only stores the
 * model. bindViews registers the three observables in slots 0 to 2 each time it runs, so swapping
 * models moves the registrations at the next rebind.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.invite.InvitationCodeDialogModel;

/**
 * Binding of dialog_invitation: the draw button's label, the text above it and the code drawn, as
 * the model changes them; until then the texts the screen set stay.
 */
public class DialogInvitationBinding extends SimpleBinding {
    public final ImageView close;
    public final TextView wanbei;
    public final TextView failContentHint;
    public final TextView inviteCode;
    public final TextView registered;
    private InvitationCodeDialogModel mModel;

    public DialogInvitationBinding(DataBindingComponent component, View root) {
        // Three slots, for the button, content and code fields registered in bindViews.
        super(component, root, 3);
        close = root.findViewById(R.id.close);
        wanbei = root.findViewById(R.id.wanbei);
        failContentHint = root.findViewById(R.id.fail_content_hint);
        inviteCode = root.findViewById(R.id.invite_code);
        registered = root.findViewById(R.id.registered);
        bindRoot(root);
    }

    public InvitationCodeDialogModel getModel() {
        return mModel;
    }

    public void setModel(InvitationCodeDialogModel model) {
        mModel = model;
        // Registration happens in bindViews, so even a null model rebinds and clears the old
        // registrations.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((InvitationCodeDialogModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        InvitationCodeDialogModel model = mModel;
        ObservableField<String> button = model == null ? null : model.getButtonText();
        ObservableField<String> content = model == null ? null : model.getContent();
        ObservableField<String> code = model == null ? null : model.getCode();
        updateRegistration(0, button);
        updateRegistration(1, content);
        updateRegistration(2, code);
        // A null label leaves the text the screen set, so the model overrides it only once it
        // holds a value; the content hint follows the same rule.
        if (button != null && button.get() != null) {
            setText(registered, button.get());
        }
        if (content != null && content.get() != null) {
            setText(failContentHint, content.get());
        }
        // The code line shows only when a code exists. Null or empty sets no text and hides the
        // view, and any non-empty code is written and shown.
        String value = code == null ? null : code.get();
        setText(inviteCode, value);
        inviteCode.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}
