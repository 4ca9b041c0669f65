/*
 * Shows the head of a topic's details page from a TopicDetailsModel: class, introduction and list
 * title go into three TextViews, and the topic picture into the ImageView. setModel registers the
 * four holders that bindViews reads and then invalidates. bindViews reads each holder with get()
 * and reloads the picture only when its string changed.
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

/** Binding of layout_topic_details_info_head: the topic's picture, class and introduction. */
public class LayoutTopicDetailsInfoHeadBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    private TopicDetailsModel mModel;
    private Object shownImage;

    public LayoutTopicDetailsInfoHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        bindRoot(root);
    }

    public TopicDetailsModel getModel() {
        return mModel;
    }

    public void setModel(TopicDetailsModel model) {
        mModel = model;
        // Slots 0 to 3 match the 4 given to the super constructor; a null model registers nothing,
        // and bindViews then returns early.
        if (model != null) {
            updateRegistration(0, model.getTopicImage());
            updateRegistration(1, model.getBaseClassify());
            updateRegistration(2, model.getBaseIntroduce());
            updateRegistration(3, model.getTopicListTitle());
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

        setText(topic, model.getBaseClassify().get());
        setText(content, model.getBaseIntroduce().get());
        setText(count, model.getTopicListTitle().get());
        // shownImage keeps the last string loaded. TextUtils.equals treats two nulls as equal, so
        // nothing loads while the picture stays null, and the same URL set again is not reloaded.
        if (!TextUtils.equals(model.getTopicImage().get(), (String) shownImage)) {
            shownImage = model.getTopicImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
