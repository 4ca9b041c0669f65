/*
 * Fills the author strip above a post's detail from a DetailHeadModel. setModel registers five
 * observables at indexes 0 to 4: face, nickname, publish time, followed state and the
 * attentionOpen flag. It then calls invalidateAll. bindViews loads the face through
 * HomeBindings.avatar, copies the name and time, sets up the follow button, and sends taps on the
 * button and on the face to two handlers on the model.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.detail.DetailHeadModel;

/**
 * Binding of item_content_detail_head: the author of a post's detail: face, name, time and follow.
 */
public class ItemContentDetailHeadBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    private DetailHeadModel mModel;

    public ItemContentDetailHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 6);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public DetailHeadModel getModel() {
        return mModel;
    }

    /**
     * The model is stored before invalidateAll so a rebind reads it. Null registers nothing, and
     * bindViews then returns early.
     */
    public void setModel(DetailHeadModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getFace());
            updateRegistration(1, value.getNickName());
            updateRegistration(2, value.getPubTime());
            updateRegistration(3, value.getAttention());
            updateRegistration(4, value.getAttentionOpen());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailHeadModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailHeadModel model = mModel;
        if (model == null) {
            return;
        }
        HomeBindings.avatar(face, model.getFace().get());
        setText(nick, model.getNickName().get());
        setText(pub, model.getPubTime().get());
        // The button is hidden when attentionOpen is true and shown when it is false.
        visible(attention, !model.getAttentionOpen().get());
        // The text is set even while the button is hidden: true gives the followed string and
        // false gives the follow string.
        setText(attention, getRoot().getContext().getString(model.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(model::onClickFollow);
        face.setOnClickListener(model::onClickInfo);
    }
}
