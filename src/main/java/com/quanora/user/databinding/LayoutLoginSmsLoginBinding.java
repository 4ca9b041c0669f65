/*
 * Binds the SMS-login layout, handing the account model to the phone input and the code model to
 * the code input. Setting either model invalidates the whole binding. bindViews then pushes both
 * models down and executes the two included bindings right away. Pending work in either include
 * counts as pending here.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.AccountModel;
import com.quanora.user.login.commond.model.IdentiCodeModel;

/**
 * Binding of layout_login_sms_login: phone number and SMS code, handing its models on to the included input layouts.
 */
public class LayoutLoginSmsLoginBinding extends SimpleBinding {
    public final LayoutLoginEditPhoneBinding phoneInput;
    public final LayoutLoginEditIdentiCodeBinding identiInput;
    private AccountModel mAccount;
    private IdentiCodeModel mIdenti;

    public LayoutLoginSmsLoginBinding(DataBindingComponent component, View root) {
        // No observable slots: nothing is watched here, and only setAccount and setIdenti trigger
        // a rebind.
        super(component, root, 0);
        phoneInput = bindInclude(root, R.id.phone_input, component);
        identiInput = bindInclude(root, R.id.identi_input, component);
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

    @Override
    public boolean setVariable(int variableId, Object value) {
        // account and accountModel both reach setAccount, and identi and identifyModel both reach
        // setIdenti. Any other id returns false, and a wrong value type throws ClassCastException.
        if (variableId == BR.account || variableId == BR.accountModel) {
            setAccount((AccountModel) value);
        } else if (variableId == BR.identi || variableId == BR.identifyModel) {
            setIdenti((IdentiCodeModel) value);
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
        return super.hasPendingBindings() || phoneInput.hasPendingBindings() || identiInput.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        // Models are set before the includes are executed, so both bind the current models in this
        // pass.
        phoneInput.setAccount(mAccount);
        identiInput.setIdenti(mIdenti);
        executeBindingsOn(phoneInput);
        executeBindingsOn(identiInput);
    }
}
