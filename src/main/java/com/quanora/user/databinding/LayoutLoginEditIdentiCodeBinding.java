/*
 * Binds the verification code field and its send button. setIdenti stores the IdentiCodeModel and
 * calls invalidateAll. bindViews registers the code text, counting state and send time, and hands
 * the text to textInverse. It then sets the button label and enabled state from the state flag.
 * The send label read from the layout at construction is restored once counting stops.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.IdentiCodeModel;

/**
 * Binding of layout_login_edit_identi_code: the code (two-way) and the send button, which shows
 * the countdown and takes no taps while a sent code is counting down.
 */
public class LayoutLoginEditIdentiCodeBinding extends SimpleBinding {
    public final EditText identiEdit;
    public final TextView identiCode;
    private final TextInverse textInverse;
    /**
     * The button's text as inflated. Later setText calls overwrite the view, so this copy is the
     * only way back to it.
     */
    private final CharSequence sendText;
    private IdentiCodeModel mIdenti;

    public LayoutLoginEditIdentiCodeBinding(DataBindingComponent component, View root) {
        // Three slots: 0 for the code text, 1 for the state and 2 for the send time.
        super(component, root, 3);
        identiEdit = root.findViewById(R.id.identi_edit);
        identiCode = root.findViewById(R.id.identi_code);
        sendText = identiCode.getText();
        textInverse = new TextInverse(identiEdit);
        bindRoot(root);
    }

    public IdentiCodeModel getIdenti() {
        return mIdenti;
    }

    public void setIdenti(IdentiCodeModel identi) {
        mIdenti = identi;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both identi and identifyModel ids route here.
        if (variableId == BR.identi || variableId == BR.identifyModel) {
            setIdenti((IdentiCodeModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final IdentiCodeModel identi = mIdenti;
        ObservableField<String> text = identi == null ? null : identi.getIdentiText();
        ObservableField<Boolean> state = identi == null ? null : identi.getIdentiState();
        ObservableField<String> time = identi == null ? null : identi.getSendtime();
        updateRegistration(0, text);
        updateRegistration(1, state);
        updateRegistration(2, time);
        textInverse.setField(text);
        setText(identiEdit, text == null ? null : text.get());
        // Only Boolean.TRUE means counting; a null state or a null flag means not counting.
        boolean counting = state != null && Boolean.TRUE.equals(state.get());
        // Examples: counting with time "59s" shows "59s". Counting with a null time shows
        // sendText. Not counting shows sendText whatever the time.
        setText(identiCode, counting && time != null && time.get() != null ? time.get() : sendText);
        // The button is disabled for the whole countdown, even when it falls back to sendText.
        identiCode.setEnabled(!counting);
        // A null model clears the listener. While disabled, the button normally receives no click
        // events.
        identiCode.setOnClickListener(identi == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identi.onClick(v);
            }
        });
    }
}
