/*
 * Feeds the tag screen from a model typed only as Object. bindViews picks the hint field and click
 * handler by the model's class, registers the hint in slot 0 and writes its text. It shows the
 * reset button only for TagChooseModel, and both buttons share the handler.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.tag.TagChooseModel;
import com.quanora.user.login.tag.TagModel;

/**
 * Binding of activity_login_tag: the hint and the buttons of the model shown, either all tags
 * (TagModel) or the tags chosen before (TagChooseModel, with its reset button). The models fill
 * the list themselves.
 */
public class ActivityLoginTagBinding extends SimpleBinding {
    public final TextView tagHint;
    public final RecyclerView recycler;
    public final Button tagReset;
    public final Button tagSure;
    /**
     * Any object is accepted; one that is neither tag model, or null, binds as empty.
     */
    private Object mModel;

    public ActivityLoginTagBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        tagHint = root.findViewById(R.id.tag_hint);
        recycler = root.findViewById(R.id.recycler);
        tagReset = root.findViewById(R.id.tag_reset);
        tagSure = root.findViewById(R.id.tag_sure);
        bindRoot(root);
    }

    public Object getModel() {
        return mModel;
    }

    public void setModel(Object model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel(value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final Object model = mModel;
        ObservableField<String> hint = null;
        View.OnClickListener click = null;
        // A TagModel shows its hint, hides reset, and sends sure clicks to TagModel.onClick. A
        // TagChooseModel also shows reset, and clicks on either button reach
        // TagChooseModel.onClick, which must tell them apart by view.
        if (model instanceof TagModel) {
            hint = ((TagModel) model).getHint();
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TagModel) model).onClick(v);
                }
            };
        } else if (model instanceof TagChooseModel) {
            hint = ((TagChooseModel) model).getHint();
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TagChooseModel) model).onClick(v);
                }
            };
        }
        // With neither model, hint stays null: the slot gets null, the hint text is set to null,
        // and both click listeners are removed.
        updateRegistration(0, hint);
        setText(tagHint, hint == null ? null : hint.get());
        // GONE rather than INVISIBLE, so a hidden reset button takes no room.
        tagReset.setVisibility(model instanceof TagChooseModel ? View.VISIBLE : View.GONE);
        tagReset.setOnClickListener(click);
        tagSure.setOnClickListener(click);
    }
}
