/*
 * Shows one report reason from an ItemReportModel and marks it selected while its check flag is
 * on. setModel only stores the model; bindViews registers the text and check observables in slots
 * 0 and 1 on every pass. It then draws the text and selection and routes taps to the model.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.report.ItemReportModel;

/**
 * Binding of item_comment_check: one report reason, selected while it is the chosen one.
 */
public class ItemCommentCheckBinding extends SimpleBinding {
    public final TextView text;
    private ItemReportModel mModel;

    public ItemCommentCheckBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public ItemReportModel getModel() {
        return mModel;
    }

    public void setModel(ItemReportModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ItemReportModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ItemReportModel model = mModel;
        ObservableField<String> reason = model == null ? null : model.getText();
        ObservableBoolean check = model == null ? null : model.getCheck();
        updateRegistration(0, reason);
        updateRegistration(1, check);
        setText(text, reason == null ? null : reason.get());
        // A missing model or flag counts as unselected, so a reused row does not keep an old
        // highlight.
        text.setSelected(check != null && check.get());
        // With no model the listener is removed. Otherwise the listener captures the model read at
        // this bind and forwards the tapped view to it.
        text.setOnClickListener(model == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClick(v);
            }
        });
    }
}
