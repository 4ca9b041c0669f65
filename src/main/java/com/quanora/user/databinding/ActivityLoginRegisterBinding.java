/*
 * Passes three input models to the included phone, code and password layouts; its own button and
 * link are only found by id. Each setter stores its model and invalidates. bindViews hands each
 * model to its include and runs that include's bindings immediately, and hasPendingBindings also
 * counts work pending in the includes.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.AccountModel;
import com.quanora.user.login.commond.model.IdentiCodeModel;
import com.quanora.user.login.commond.model.PasswordModel;

/**
 * Binding of activity_login_register: phone number, SMS code and password, handing its models on to the included input layouts.
 */
public class ActivityLoginRegisterBinding extends SimpleBinding {
    public final LayoutLoginEditPhoneBinding loginInput;
    public final LayoutLoginEditIdentiCodeBinding identiInput;
    public final LayoutLoginEditPasswordBinding passwordInput;
    public final Button sure;
    public final TextView retrieveCallCustom;
    private AccountModel mAccount;
    private IdentiCodeModel mIdenti;
    private PasswordModel mPassword;

    public ActivityLoginRegisterBinding(DataBindingComponent component, View root) {
        // Zero slots: changes inside the models are not observed here, so only the three setters
        // rebind this binding.
        super(component, root, 0);
        loginInput = bindInclude(root, R.id.login_input, component);
        identiInput = bindInclude(root, R.id.identi_input, component);
        passwordInput = bindInclude(root, R.id.password_input, component);
        sure = root.findViewById(R.id.sure);
        retrieveCallCustom = root.findViewById(R.id.retrieve_call_custom);
        bindRoot(root);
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
        // Each variable accepts two ids, such as identi (11) or identifyModel (32). A null value
        // is stored and passed on as null, and an unknown id returns false.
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
    public boolean hasPendingBindings() {
        // Returns true if this binding or any of the three includes still has bindings to run.
        return super.hasPendingBindings() || loginInput.hasPendingBindings()
                || identiInput.hasPendingBindings() || passwordInput.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        // The stored models are set before the includes execute, so each include binds against the
        // model just set. The phone layout receives the AccountModel through setAccount.
        loginInput.setAccount(mAccount);
        identiInput.setIdenti(mIdenti);
        passwordInput.setPassword(mPassword);
        executeBindingsOn(loginInput);
        executeBindingsOn(identiInput);
        executeBindingsOn(passwordInput);
    }
}
