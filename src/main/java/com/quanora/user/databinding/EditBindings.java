package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * What the data binding compiler generates for the editor layouts: a binding that redraws all its
 * views whenever a variable or an observed field changes, the text set only when it differs, the
 * visibility of a boolean, and the two-way text of an EditText (@={field}).
 */
abstract class EditBindings extends ViewDataBinding {
    private boolean dirty = true;

    EditBindings(DataBindingComponent component, View root, int observables) {
        super(component, root, observables);
    }

    /** Called from the constructor once the view fields are set. */
    final void bindRoot(View root) {
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected final void executeBindings() {
        dirty = false;
        bindViews();
    }

    /** Shows the variables' current values in the views. */
    abstract void bindViews();

    static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        CharSequence old = view.getText();
        if ((text == null && old.length() == 0) || (text != null && TextUtils.equals(text, old))) {
            return;
        }
        view.setText(text);
    }

    static void visible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Writes every edit of a view into the field it is bound to. */
    static final class TextInverse implements TextWatcher {
        private ObservableField<String> field;

        TextInverse(TextView view) {
            if (view != null) {
                view.addTextChangedListener(this);
            }
        }

        void setField(ObservableField<String> field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ObservableField<String> target = field;
            if (target != null && !TextUtils.equals(target.get(), s)) {
                target.set(s.toString());
            }
        }
    }
}
