/*
 * Draws one profession choice from an ItemCreateModel: its picture becomes the radio button's
 * drawable, its name the label, and its check flag the checked state. The setter only stores the
 * item; bindViews registers the three observables in slots 0 to 2 on each pass before reading
 * them.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.register.model.ItemCreateModel;

/**
 * Binding of item_login_create_user: one profession, its picture as the radio button, checked
 * while chosen.
 */
public class ItemLoginCreateUserBinding extends SimpleBinding {
    public final RadioButton radio;
    public final TextView text;
    private ItemCreateModel mLoginItemCreate;

    public ItemLoginCreateUserBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        radio = root.findViewById(R.id.radio);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public ItemCreateModel getLoginItemCreate() {
        return mLoginItemCreate;
    }

    public void setLoginItemCreate(ItemCreateModel item) {
        mLoginItemCreate = item;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both id spellings reach the same setter, so a layout using either variable name binds
        // here.
        if (variableId == BR.loginItemCreate || variableId == BR.login_item_create) {
            setLoginItemCreate((ItemCreateModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        ItemCreateModel item = mLoginItemCreate;
        ObservableBoolean check = item == null ? null : item.getCheck();
        ObservableField<String> job = item == null ? null : item.getJobText();
        ObservableField<Drawable> drawable = item == null ? null : item.getJobDrawable();
        updateRegistration(0, check);
        updateRegistration(1, job);
        updateRegistration(2, drawable);
        // A missing item or flag unchecks the radio. This sets state only; no listener is attached
        // here.
        radio.setChecked(check != null && check.get());
        // A null drawable removes the radio's button image.
        radio.setButtonDrawable(drawable == null ? null : drawable.get());
        setText(text, job == null ? null : job.get());
    }
}
