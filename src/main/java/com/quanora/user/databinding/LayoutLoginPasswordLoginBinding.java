/*
 * Binds the password-login layout by passing the account and password models down to its two
 * included input bindings. Each setter stores its model and invalidates the whole binding. On the
 * next binding pass, bindViews hands each model to its include and then executes that include at
 * once. The parent reports pending work while either include has some, so flushing the parent also
 * covers them.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.AccountModel;
import com.quanora.user.login.commond.model.PasswordModel;

/**
 * Binding of layout_login_password_login: account and password, handing its models on to the included input layouts.
 */
public class LayoutLoginPasswordLoginBinding extends SimpleBinding {
    public final LayoutLoginEditAccountBinding accountInput;
    public final LayoutLoginEditPasswordBinding passwordInput;
    private AccountModel mAccount;
    private PasswordModel mPassword;

    public LayoutLoginPasswordLoginBinding(DataBindingComponent component, View root) {
        // The count is 0 because this binding registers no observables of its own; its views
        // change only through the two setters.
        super(component, root, 0);
        accountInput = bindInclude(root, R.id.account_input, component);
        passwordInput = bindInclude(root, R.id.password_input, component);
        bindRoot(root);
    }

    public void setAccount(AccountModel account) {
        mAccount = account;
        invalidateAll();
    }

    public void setPassword(PasswordModel password) {
        mPassword = password;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Two variable ids lead to each setter, so a layout using either name binds the same
        // model. A value of the wrong type throws ClassCastException, and an unknown id returns
        // false and changes nothing.
        if (variableId == BR.account || variableId == BR.accountModel) {
            setAccount((AccountModel) value);
        } else if (variableId == BR.password || variableId == BR.passwordModel) {
            setPassword((PasswordModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The includes are asked as well, because their own changes would otherwise not count as
        // pending on this parent.
        return super.hasPendingBindings() || accountInput.hasPendingBindings()
                || passwordInput.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        // Models go to the includes before those are executed, so each include binds the latest
        // model in this same pass; a null model is passed on as null.
        accountInput.setAccount(mAccount);
        passwordInput.setPassword(mPassword);
        executeBindingsOn(accountInput);
        executeBindingsOn(passwordInput);
    }
}
