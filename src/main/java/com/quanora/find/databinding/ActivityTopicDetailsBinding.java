/*
 * Connects a NewTopicDetailModel to the newer topic header. setModel registers ten fields in slots
 * 0 to 9 and requests a full rebind, and bindViews fills in the title, counts line, notice, master
 * and apply prompt. Unlike ActivityTopicBinding, this header has no follow button, tabs or pager,
 * and the background image is only looked up.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.NewTopicDetailModel;

/** Binding of activity_topic_details: the newer topic header: picture, name, counts, notice and master, or the apply prompt. */
public class ActivityTopicDetailsBinding extends SimpleBinding {
    public final ImageView ivBackground;
    public final TextView title;
    public final TextView counts;
    public final TextView announcement;
    public final TextView master;
    public final TextView apply;
    private NewTopicDetailModel mModel;

    public ActivityTopicDetailsBinding(DataBindingComponent component, View root) {
        // The 10 equals the number of slots, 0 to 9, that setModel registers.
        super(component, root, 10);
        ivBackground = root.findViewById(R.id.iv_background);
        title = root.findViewById(R.id.title);
        counts = root.findViewById(R.id.counts);
        announcement = root.findViewById(R.id.announcement);
        master = root.findViewById(R.id.master);
        apply = root.findViewById(R.id.apply);
        bindRoot(root);
    }

    public NewTopicDetailModel getModel() {
        return mModel;
    }

    public void setModel(NewTopicDetailModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getTopicTitle());
            updateRegistration(1, model.getReadNum());
            updateRegistration(2, model.getTalkNum());
            updateRegistration(3, model.getWatchNum());
            updateRegistration(4, model.getAttentionText());
            updateRegistration(5, model.getColor());
            updateRegistration(6, model.getAnnouncement());
            updateRegistration(7, model.getTopicMaster());
            updateRegistration(8, model.getStateText());
            updateRegistration(9, model.isShowAnnoun());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((NewTopicDetailModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final NewTopicDetailModel model = mModel;
        if (model == null) {
            return;
        }
        setText(title, model.getTopicTitle().get());
        // This is the same counts line as the older header: read count and label, talk count and
        // label, then the bare watch count, each part two spaces apart. Counts of 3, 0 and 12 give
        // "3[read]  0[talk]  12".
        setText(counts, model.getReadNum().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getTalkNum().get() + getRoot().getContext().getString(R.string.string_talk) + "  " + model.getWatchNum().get());
        setText(announcement, model.getAnnouncement().get());
        // The notice and master show when isShowAnnoun is true, and the apply prompt shows when it
        // is false, so only one of the two is visible.
        visible(announcement, model.isShowAnnoun().get());
        setText(master, model.getTopicMaster().get());
        visible(master, model.isShowAnnoun().get());
        setText(apply, model.getStateText().get());
        visible(apply, !model.isShowAnnoun().get());
        // The prompt's click goes to the model read at the start of this bind.
        apply.setOnClickListener(model::onApplyClick);
    }
}
