/*
 * Binds the topic-master block of a topic's details page to a TopicDetailsModel. It shows the
 * master's nickname and avatar from the model's face, the master introduction and a follow button.
 * setModel registers five holders and invalidates. bindViews reads each holder with get(), hides
 * the count line, picks the button's text and visibility from the watch status, and reloads the
 * avatar only when its string changed.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.activity.model.TopicDetailsModel;

/** Binding of layout_topic_details_master_manage: the topic master: avatar, name, introduction and follow button. */
public class LayoutTopicDetailsMasterManageBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView attention;
    private TopicDetailsModel mModel;
    private Object shownImage;

    public LayoutTopicDetailsMasterManageBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public TopicDetailsModel getModel() {
        return mModel;
    }

    public void setModel(TopicDetailsModel model) {
        mModel = model;
        // Slots 0 to 4 match the 5 passed to super. getFace() is dereferenced here and in
        // bindViews, so a model without a face object throws.
        if (model != null) {
            updateRegistration(0, model.getMasterWatchStatus());
            updateRegistration(1, model.getMasterIntroduce());
            updateRegistration(2, model.isShow());
            updateRegistration(3, model.getFace().getAvatar());
            updateRegistration(4, model.getFace().getNickname());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicDetailsModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicDetailsModel model = mModel;
        if (model == null) {
            return;
        }

        setText(topic, model.getFace().getNickname().get());
        setText(content, model.getMasterIntroduce().get());
        visible(count, false);
        // Status 2 shows the followed label; any other value shows the follow label.
        setText(attention, getRoot().getContext().getString(model.getMasterWatchStatus().get() == 2 ? R.string.string_topic_attentioned : R.string.string_topic_attention));
        // Visible only when isShow is true and the status is not 0; e.g. status 1 with isShow true
        // shows the follow label, and status 0 hides the button whatever isShow holds.
        visible(attention, model.isShow().get() && model.getMasterWatchStatus().get() != 0);
        // The listener is replaced on every pass; it captures the local model, which is mModel as
        // of this pass.
        attention.setOnClickListener(v -> model.onAttentionUserClick());
        if (!TextUtils.equals(model.getFace().getAvatar().get(), (String) shownImage)) {
            shownImage = model.getFace().getAvatar().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
