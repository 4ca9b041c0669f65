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
import com.quanora.find.activity.model.TopicModel;

/** Binding of item_topic: one topic with its counts and follow button; the model wires the row's tap. */
public class ItemTopicBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView attention;
    private TopicModel mModel;
    private Object shownImage;
    private Object boundModel;

    public ItemTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public TopicModel getModel() {
        return mModel;
    }

    public void setModel(TopicModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getReadCount());
            updateRegistration(1, model.getAttendCount());
            updateRegistration(2, model.isAttention());
            updateRegistration(3, model.getTopicImage());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicModel model = mModel;
        if (model == null) {
            return;
        }

        setText(topic, model.getTopic());
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        visible(content, false);
        setText(attention, getRoot().getContext().getString(model.isAttention().get() ? R.string.string_topic_attentioned : R.string.string_topic_attention));
        visible(attention, model.getCanAttention());
        attention.setOnClickListener(v -> model.onAttentionClick());
        if (boundModel != model) {
            boundModel = model;
            model.bindRootView(rootLayout);
        }
        if (!TextUtils.equals(model.getTopicImage().get(), (String) shownImage)) {
            shownImage = model.getTopicImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
