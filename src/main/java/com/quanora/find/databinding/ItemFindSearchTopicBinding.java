/*
 * Shows one topic search result: its name, its content text, a combined read/talk count line, a
 * followed marker and a picture. setModel registers six of the model's observable fields in slots
 * 0 to 5 and invalidates. bindViews reads them back into the views and reloads the picture only
 * when its address changes, which it tracks in shownImage.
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
import com.quanora.find.topic.model.FindSearchTopicItemModel;

/** Binding of item_find_search_topic: one topic found: picture, name, text and counts; an added topic shows as followed. */
public class ItemFindSearchTopicBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView attention;
    private FindSearchTopicItemModel mModel;
    /**
     * Holds the last image address handed to loadImage. bindViews compares against it so that a
     * rebind caused by, say, a count change does not reload the same picture.
     */
    private Object shownImage;

    public ItemFindSearchTopicBinding(DataBindingComponent component, View root) {
        // The 6 here matches the registration slots 0 to 5 used in setModel.
        super(component, root, 6);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public FindSearchTopicItemModel getModel() {
        return mModel;
    }

    public void setModel(FindSearchTopicItemModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getTopic());
            updateRegistration(1, model.getImage());
            updateRegistration(2, model.getReadCount());
            updateRegistration(3, model.getAttendCount());
            updateRegistration(4, model.getContent());
            updateRegistration(5, model.isAttention());
        }
        // This runs for a null model as well; bindViews then returns early, so the views keep what
        // the previous model put in them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((FindSearchTopicItemModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final FindSearchTopicItemModel model = mModel;
        if (model == null) {
            return;
        }

        setText(topic, model.getTopic().get());
        setText(content, model.getContent().get());
        // For example, readCount 12 and attendCount 3 become "12" + the string_read text + two
        // spaces + "3" + the string_talk text.
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        visible(attention, model.isAttention().get());
        // TextUtils.equals counts two nulls as equal, so a null address on the first bind loads
        // nothing and leaves the ImageView as it was.
        if (!TextUtils.equals(model.getImage().get(), (String) shownImage)) {
            shownImage = model.getImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
