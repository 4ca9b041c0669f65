/*
 * Shows a child topic row with its name, read/talk counts, a picture and a remove button, and
 * hides the content view. setModel registers read count, attend count and image in slots 0 to 2.
 * bindViews fills the views and sets two listeners: the row calls onRootClick and the remove
 * button calls onRemoveClick, neither receiving the clicked View.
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
import com.quanora.find.activity.model.TopicRemoveModel;

/** Binding of item_remove_topic: a child topic with its counts and a remove button; a tap opens the topic. */
public class ItemRemoveTopicBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView remove;
    private TopicRemoveModel mModel;
    private Object shownImage;

    public ItemRemoveTopicBinding(DataBindingComponent component, View root) {
        // The 3 matches slots 0 to 2 in setModel; the topic name is not among them.
        super(component, root, 3);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        remove = root.findViewById(R.id.remove);
        bindRoot(root);
    }

    public TopicRemoveModel getModel() {
        return mModel;
    }

    public void setModel(TopicRemoveModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getReadCount());
            updateRegistration(1, model.getAttendCount());
            updateRegistration(2, model.getTopicImage());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicRemoveModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicRemoveModel model = mModel;
        if (model == null) {
            return;
        }

        // The name is read directly, not from a registered field, so it is refreshed only when
        // setModel runs or one of the three registered fields causes a rebind.
        setText(topic, model.getTopic());
        // For readCount 5 and attendCount 0 this gives "5" + string_read + two spaces + "0" +
        // string_talk.
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        visible(content, false);
        getRoot().setOnClickListener(v -> model.onRootClick());
        remove.setOnClickListener(v -> model.onRemoveClick());
        // Loads the picture only when its address differs from shownImage. A null address that
        // matches the initial null loads nothing.
        if (!TextUtils.equals(model.getTopicImage().get(), (String) shownImage)) {
            shownImage = model.getTopicImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
