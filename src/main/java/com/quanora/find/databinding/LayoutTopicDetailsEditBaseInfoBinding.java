/*
 * Binds the base-info section of the topic-edit screen to a TopicDetailsEditModel. Each bindViews
 * pass copies the bar and introduction labels from the model. The topic picture and the nested
 * count-edit binding are wired only when a different model instance arrives. No holders are
 * registered, which matches the 0 given to the super constructor, so text changes show only after
 * another setModel, which calls invalidateAll.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.activity.model.TopicDetailsEditModel;
import com.quanora.user.databinding.LayoutCountEditBinding;

/** Binding of layout_topic_details_edit_base_info: base info: the topic picture and the counted introduction. */
public class LayoutTopicDetailsEditBaseInfoBinding extends SimpleBinding {
    public final TextView barText;
    public final ImageView topicImage;
    public final TextView introduceText;
    private TopicDetailsEditModel mModel;
    public final LayoutCountEditBinding introduceEdit;
    private Object boundModel;

    public LayoutTopicDetailsEditBaseInfoBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        barText = root.findViewById(R.id.bar_text);
        topicImage = root.findViewById(R.id.topic_image);
        introduceText = root.findViewById(R.id.introduce_text);
        // The introduce_edit view must be a ViewGroup, or the cast throws; its first child is the
        // root of the count-edit layout and is bound with this binding's component.
        introduceEdit = DataBindingUtil.bind(((ViewGroup) root.findViewById(R.id.introduce_edit)).getChildAt(0), component);
        bindRoot(root);
    }

    public TopicDetailsEditModel getModel() {
        return mModel;
    }

    public void setModel(TopicDetailsEditModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicDetailsEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicDetailsEditModel model = mModel;
        if (model == null) {
            return;
        }

        setText(barText, model.getBaseBarInfo());
        setText(introduceText, model.getBaseItemIntroduce());
        // Identity check: the picture and the nested edit model are wired once per model instance,
        // not on every pass that invalidation triggers.
        if (boundModel != model) {
            boundModel = model;
            model.bindTopicImage(topicImage);
            introduceEdit.setModel(model.getBaseIntroduceEdit());
        }
        introduceEdit.executePendingBindings();
    }
}
