package com.quanora.user.databinding;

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
 * What the data binding compiler generates for the login layouts' expressions: the text set only
 * when it changed, the two-way text of an EditText written back into its ObservableField, and the
 * binding of an included layout.
 */
final class LoginBindings {
    private LoginBindings() {
    }

    /** Sets the text only when it differs, so the cursor of an EditText being typed in stays put. */
    static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }

    /** The binding of an included layout whose root carries its "layout/..._0" tag. */
    static <T extends ViewDataBinding> T bindInclude(View root, int id, DataBindingComponent component) {
        View view = root.findViewById(id);
        return view == null ? null : DataBindingUtil.<T>bind(view, component);
    }

    /** Writes every edit of a view into the field it is bound to (@={field}). */
    static final class TextInverse implements TextWatcher {
        private ObservableField<String> field;

        TextInverse(TextView view) {
            view.addTextChangedListener(this);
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
