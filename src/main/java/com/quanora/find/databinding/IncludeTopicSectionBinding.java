/*
 * Connects a TopicItemModel to one related-topic row. setTopicModel watches six fields in slots 0
 * to 5 and requests a full rebind. bindViews writes the name, a counts line and the button text,
 * sets the button colour and click handler, and loads the picture. The last loaded icon address is
 * kept in shownImage, so a rebind reloads the picture only when the address has changed.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicItemModel;

/** Binding of include_topic_section: one related topic: picture, name, counts and its follow or remove button. */
public class IncludeTopicSectionBinding extends SimpleBinding {
    public final ImageView icon;
    public final TextView title;
    public final TextView count;
    public final TextView attention;
    private TopicItemModel mTopicModel;
    /**
     * Holds the icon string of the last load; it starts as null.
     */
    private Object shownImage;

    public IncludeTopicSectionBinding(DataBindingComponent component, View root) {
        // The 6 equals the number of slots, 0 to 5, that setTopicModel registers.
        super(component, root, 6);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        count = root.findViewById(R.id.count);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public TopicItemModel getTopicModel() {
        return mTopicModel;
    }

    public void setTopicModel(TopicItemModel topicModel) {
        mTopicModel = topicModel;
        if (topicModel != null) {
            updateRegistration(0, topicModel.getIcon());
            updateRegistration(1, topicModel.getTitle());
            updateRegistration(2, topicModel.getTalkTitle());
            updateRegistration(3, topicModel.getReadTitle());
            updateRegistration(4, topicModel.getAttentionTitle());
            updateRegistration(5, topicModel.getColor());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.topicModel || variableId == BR.model) {
            setTopicModel((TopicItemModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicItemModel model = mTopicModel;
        if (model == null) {
            return;
        }

        setText(title, model.getTitle().get());
        // The two titles are joined with two spaces, and no label is added here, unlike the topic
        // headers' counts line.
        setText(count, model.getTalkTitle().get() + "  " + model.getReadTitle().get());
        setText(attention, model.getAttentionTitle().get());
        Integer color = model.getColor().get();
        if (color != null && color != 0) {
            attention.setTextColor(color);
        }
        attention.setOnClickListener(model::onRightclick);
        // TextUtils.equals treats two nulls as equal, so a row with no icon, and nothing shown
        // yet, loads nothing. A title change that keeps the same icon string also skips the
        // reload.
        if (!TextUtils.equals(model.getIcon().get(), (String) shownImage)) {
            shownImage = model.getIcon().get();
            ViewExtendKt.loadImage(icon, shownImage, null, null, null);
        }
    }
}
