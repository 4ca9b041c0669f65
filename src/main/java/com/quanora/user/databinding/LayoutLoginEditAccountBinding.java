/*
 * Binds the account field of the login form. setAccount stores the AccountModel and calls
 * invalidateAll. bindViews registers the account text and clear flag, hands the text field to
 * textInverse, and shows the text. It also decides whether the clear button is visible and routes
 * its taps to the model. Registration is redone on each bind from the current model.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.AccountModel;

/**
 * Binding of layout_login_edit_account: the account text (two-way) and its clear button, shown
 * while there is text and the model does not mark the field clear.
 */
public class LayoutLoginEditAccountBinding extends SimpleBinding {
    public final EditText editText;
    public final ImageView accountClear;
    /**
     * Built around editText and given the current text field on each bind.
     */
    private final TextInverse textInverse;
    private AccountModel mAccount;

    public LayoutLoginEditAccountBinding(DataBindingComponent component, View root) {
        // Two slots: 0 for the account text and 1 for the clear flag.
        super(component, root, 2);
        editText = root.findViewById(R.id.edit_text);
        accountClear = root.findViewById(R.id.account_clear);
        textInverse = new TextInverse(editText);
        bindRoot(root);
    }

    public AccountModel getAccount() {
        return mAccount;
    }

    public void setAccount(AccountModel account) {
        mAccount = account;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both account and accountModel ids route here.
        if (variableId == BR.account || variableId == BR.accountModel) {
            setAccount((AccountModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final AccountModel account = mAccount;
        ObservableField<String> text = account == null ? null : account.getAccountText();
        ObservableField<Boolean> clear = account == null ? null : account.getAccountClear();
        // A null account registers null in both slots.
        updateRegistration(0, text);
        updateRegistration(1, clear);
        String value = text == null ? null : text.get();
        textInverse.setField(text);
        setText(editText, value);
        // A null or false flag counts as not cleared; only Boolean.TRUE counts.
        boolean cleared = clear != null && Boolean.TRUE.equals(clear.get());
        // Examples: text "abc" with the flag false shows the button. Empty or null text hides it.
        // Flag TRUE hides it whatever the text.
        accountClear.setVisibility(!cleared && !TextUtils.isEmpty(value) ? View.VISIBLE : View.GONE);
        // A null account sets no listener. Otherwise the tap goes to the account captured in this
        // bind.
        accountClear.setOnClickListener(account == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.onClick(v);
            }
        });
    }
}
