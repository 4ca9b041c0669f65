package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.AccountModel;
import com.quanora.user.login.commond.model.IdentiCodeModel;
import com.quanora.user.login.commond.model.PasswordModel;

/**
 * Binding of activity_login_forget: phone number, SMS code and new password, handing its models on to the included input layouts.
 */
public class ActivityLoginForgetBinding extends ViewDataBinding {
    public final LayoutLoginEditAccountBinding accountInput;
    public final LayoutLoginEditIdentiCodeBinding identiInput;
    public final LayoutLoginEditPasswordBinding passwordInput;
    public final Button sure;
    private AccountModel mAccount;
    private IdentiCodeModel mIdenti;
    private PasswordModel mPassword;
    private boolean dirty = true;

    public ActivityLoginForgetBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        accountInput = LoginBindings.bindInclude(root, R.id.account_input, component);
        identiInput = LoginBindings.bindInclude(root, R.id.identi_input, component);
        passwordInput = LoginBindings.bindInclude(root, R.id.password_input, component);
        sure = root.findViewById(R.id.sure);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setAccount(AccountModel account) {
        mAccount = account;
        invalidateAll();
    }

    public void setIdenti(IdentiCodeModel identi) {
        mIdenti = identi;
        invalidateAll();
    }

    public void setPassword(PasswordModel password) {
        mPassword = password;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.account || variableId == BR.accountModel) {
            setAccount((AccountModel) value);
        } else if (variableId == BR.identi || variableId == BR.identifyModel) {
            setIdenti((IdentiCodeModel) value);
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
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (dirty) {
            return true;
        }
        return accountInput.hasPendingBindings() || identiInput.hasPendingBindings() || passwordInput.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        accountInput.setAccount(mAccount);
        identiInput.setIdenti(mIdenti);
        passwordInput.setPassword(mPassword);
        executeBindingsOn(accountInput);
        executeBindingsOn(identiInput);
        executeBindingsOn(passwordInput);
    }
}
