/*
 * Shows one topic the user can choose: its name, a read/talk count line and a picture, with the
 * content view hidden and an add button wired to onClickAdd. setModel registers topic, image, read
 * count and attend count in slots 0 to 3. bindViews fills the views and loads the picture only
 * when its address changes.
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
import com.quanora.find.fragment.model.ItemTopicSelectModel;

/** Binding of item_topic_select: one of my managed topics with the button that chooses it. */
public class ItemTopicSelectBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView add;
    private ItemTopicSelectModel mModel;
    /**
     * Holds the image address last passed to loadImage, which keeps rebinds caused by count
     * changes from reloading the picture.
     */
    private Object shownImage;

    public ItemTopicSelectBinding(DataBindingComponent component, View root) {
        // The 4 matches slots 0 to 3 in setModel.
        super(component, root, 4);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        add = root.findViewById(R.id.add);
        bindRoot(root);
    }

    public ItemTopicSelectModel getModel() {
        return mModel;
    }

    public void setModel(ItemTopicSelectModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getTopic());
            updateRegistration(1, model.getImage());
            updateRegistration(2, model.getReadCount());
            updateRegistration(3, model.getAttendCount());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ItemTopicSelectModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ItemTopicSelectModel model = mModel;
        if (model == null) {
            return;
        }

        setText(topic, model.getTopic().get());
        // content is hidden on every bind, regardless of the model.
        visible(content, false);
        // For example, readCount 40 and attendCount 2 become "40" + string_read + two spaces + "2"
        // + string_talk.
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        // The listener is replaced on each bind, so the add button calls onClickAdd of the model
        // present at the last non-null bind.
        add.setOnClickListener(model::onClickAdd);
        if (!TextUtils.equals(model.getImage().get(), (String) shownImage)) {
            shownImage = model.getImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
