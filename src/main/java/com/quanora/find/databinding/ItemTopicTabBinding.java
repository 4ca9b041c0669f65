/*
 * Binds a TagModel into a section header: a title, plus a right-hand action text that is shown
 * only while the model's isRight flag is true, with taps on it going to onRightclick. setTagModel
 * registers the title, the right title and the flag in slots 0 to 2, and bindViews reads them
 * back.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TagModel;

/** Binding of item_topic_tab: a section title with its action (shown in edit state). */
public class ItemTopicTabBinding extends SimpleBinding {
    public final TextView title;
    public final TextView rightTitle;
    private TagModel mTagModel;

    public ItemTopicTabBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        title = root.findViewById(R.id.title);
        rightTitle = root.findViewById(R.id.right_title);
        bindRoot(root);
    }

    public TagModel getTagModel() {
        return mTagModel;
    }

    public void setTagModel(TagModel tagModel) {
        mTagModel = tagModel;
        if (tagModel != null) {
            updateRegistration(0, tagModel.getTitle());
            updateRegistration(1, tagModel.getRightTitle());
            updateRegistration(2, tagModel.isRight());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to the tagModel and model ids; other ids return false.
        if (variableId == BR.tagModel || variableId == BR.model) {
            setTagModel((TagModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TagModel model = mTagModel;
        if (model == null) {
            return;
        }

        setText(title, model.getTitle().get());
        setText(rightTitle, model.getRightTitle().get());
        // Visibility follows the observable flag, so toggling it shows or hides the action without
        // setting a new model.
        visible(rightTitle, model.isRight().get());
        // The listener is attached on every bind, whether or not the view is visible.
        rightTitle.setOnClickListener(model::onRightclick);
    }
}
