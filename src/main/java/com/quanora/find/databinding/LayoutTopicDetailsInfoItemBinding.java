/*
 * Binds one row of a topic list to a TopicModel. The row shows the topic name, a count line built
 * from the read and attend counts, and the topic picture, with the content line hidden. setModel
 * registers four holders and invalidates. bindViews fills the views, lets the model wire the row
 * root once per model instance, and reloads the picture only when its string changed.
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
import com.quanora.find.activity.model.TopicModel;

/** Binding of layout_topic_details_info_item: one topic with its counts; the model wires the row's tap. */
public class LayoutTopicDetailsInfoItemBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    private TopicModel mModel;
    private Object shownImage;
    private Object boundModel;

    public LayoutTopicDetailsInfoItemBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        bindRoot(root);
    }

    public TopicModel getModel() {
        return mModel;
    }

    public void setModel(TopicModel model) {
        mModel = model;
        // Slots 0 to 3 match the 4 given to super; with a null model none are registered and
        // bindViews returns early.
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
        // The count line joins read count, read label, two spaces, attend count and talk label;
        // e.g. counts 12 and 3 give "12" + read label + "  3" + talk label.
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        visible(content, false);
        // Identity check: the root view is handed to the model once per model instance, even
        // though bindViews reruns on every invalidation.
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
