package com.quanora.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * What the data binding compiler generates, shared by the hand-written bindings of every module: a
 * binding that redraws all its views whenever a variable or an observed field changes, the text set
 * only when it differs, the visibility of a boolean, the binding of an included layout, and the
 * two-way text of an EditText (@={field}).
 */
public abstract class SimpleBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected SimpleBinding(DataBindingComponent component, View root, int observables) {
        super(component, root, observables);
    }

    /** Called from the constructor once the view fields are set. */
    protected final void bindRoot(View root) {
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

    /** Shows the variables' current values in the views; a binding without variables shows nothing. */
    protected void bindViews() {
    }

    /** A binding without variables takes none. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Sets the text only when it differs, so the cursor of an EditText being typed in stays put. */
    protected static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }

    protected static void visible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The binding of an included layout whose root carries its "layout/..._0" tag. */
    protected static <T extends ViewDataBinding> T bindInclude(View root, int id, DataBindingComponent component) {
        View view = root.findViewById(id);
        return view == null ? null : DataBindingUtil.<T>bind(view, component);
    }

    /** Writes every edit of a view into the field it is bound to (@={field}). */
    protected static final class TextInverse implements TextWatcher {
        private ObservableField<String> field;

        public TextInverse(TextView view) {
            if (view != null) {
                view.addTextChangedListener(this);
            }
        }

        public void setField(ObservableField<String> field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /** As generated two-way bindings do, the field takes the text before later watchers run. */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ObservableField<String> target = field;
            if (target != null && !TextUtils.equals(target.get(), s)) {
                target.set(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
