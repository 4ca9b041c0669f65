/*
 * Binds a text field with a length counter to a CountEditModel. setModel registers the model's
 * editContentObservable, hands the same field to editInverse and calls invalidateAll. On the first
 * bind for each new model, bindViews passes the three views to the model's bindLayoutView. After
 * that it only copies the text into the EditText.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.widget.model.CountEditModel;

/**
 * Binding of layout_count_edit: an EditText whose text is the model's editContentObservable and a
 * "length / max" counter, which the model sets up once its views are handed to it.
 */
public class LayoutCountEditBinding extends SimpleBinding {
    public final LinearLayout linear;
    public final EditText edit;
    public final TextView count;
    /**
     * Built around edit in the constructor and given the model's field in each setModel call.
     */
    private final TextInverse editInverse;
    private CountEditModel mModel;
    /**
     * Last model whose bindLayoutView was called. It keeps one model from getting the views twice.
     */
    private CountEditModel boundModel;

    public LayoutCountEditBinding(DataBindingComponent component, View root) {
        // One slot, for editContentObservable.
        super(component, root, 1);
        linear = root.findViewById(R.id.linear);
        edit = root.findViewById(R.id.edit);
        count = root.findViewById(R.id.count);
        editInverse = new TextInverse(edit);
        bindRoot(root);
    }

    public CountEditModel getModel() {
        return mModel;
    }

    public void setModel(CountEditModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getEditContentObservable());
        }
        // A null model hands null to editInverse, while the earlier registration is left to
        // updateRegistration's handling.
        editInverse.setField(model == null ? null : model.getEditContentObservable());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((CountEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final CountEditModel model = mModel;
        if (model == null) {
            return;
        }
        // Compared by identity. For example, set model A, then null, then A again: bindViews
        // returns early on null and boundModel stays A, so A does not get bindLayoutView a second
        // time. Switching to B does call it.
        if (boundModel != model) {
            boundModel = model;
            model.bindLayoutView(linear, edit, count);
        }
        setText(edit, model.getEditContentObservable().get());
    }
}
