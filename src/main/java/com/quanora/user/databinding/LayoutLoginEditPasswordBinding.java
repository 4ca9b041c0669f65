/*
 * Binds the password field and its show or hide button. setPassword stores the PasswordModel and
 * calls invalidateAll. bindViews registers the text, open flag and hint, and hands the text to
 * textInverse. It then sets text and hint, and picks the input type from the open flag. The
 * button's selected state follows the same flag, and its taps go to the model.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.PasswordModel;

/**
 * Binding of layout_login_edit_password: the password (two-way), its hint, and the eye button that
 * shows or hides the characters.
 */
public class LayoutLoginEditPasswordBinding extends SimpleBinding {
    public final EditText passwordEdit;
    public final ImageView passwordOpen;
    private final TextInverse textInverse;
    private PasswordModel mPassword;

    public LayoutLoginEditPasswordBinding(DataBindingComponent component, View root) {
        // Three slots: 0 for the text, 1 for the open flag and 2 for the hint.
        super(component, root, 3);
        passwordEdit = root.findViewById(R.id.password_edit);
        passwordOpen = root.findViewById(R.id.password_open);
        textInverse = new TextInverse(passwordEdit);
        bindRoot(root);
    }

    public PasswordModel getPassword() {
        return mPassword;
    }

    public void setPassword(PasswordModel password) {
        mPassword = password;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both password and passwordModel ids route here.
        if (variableId == BR.password || variableId == BR.passwordModel) {
            setPassword((PasswordModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final PasswordModel password = mPassword;
        ObservableField<String> text = password == null ? null : password.getPasswordText();
        ObservableField<Boolean> open = password == null ? null : password.getPasswordOpen();
        ObservableField<String> hint = password == null ? null : password.getHitText();
        updateRegistration(0, text);
        updateRegistration(1, open);
        updateRegistration(2, hint);
        textInverse.setField(text);
        setText(passwordEdit, text == null ? null : text.get());
        // The hint comes from the model's getHitText field, so it can change per bind. A null
        // model gives a null hint.
        passwordEdit.setHint(hint == null ? null : hint.get());
        // Only Boolean.TRUE shows the characters; a null flag or null model keeps them hidden.
        boolean shown = open != null && Boolean.TRUE.equals(open.get());
        // Shown gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. Hidden gives
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        int inputType = InputType.TYPE_CLASS_TEXT | (shown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The type is set only when it differs. Rebinding for a text or hint change therefore
        // leaves the input type and cursor alone.
        if (passwordEdit.getInputType() != inputType) {
            passwordEdit.setInputType(inputType);
            // After a toggle, the cursor goes after the last character of the password.
            passwordEdit.setSelection(passwordEdit.length());
        }
        // The eye button's selected state mirrors the visibility, so its drawable can reflect it.
        passwordOpen.setSelected(shown);
        passwordOpen.setOnClickListener(password == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.onClick(v);
            }
        });
    }
}
