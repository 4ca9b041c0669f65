/*
 * Shows one ranked topic: its place number, name, game count in the content view, a read/talk
 * count line and a picture, with a row tap going to onRootClick. setModel registers six fields in
 * slots 0 to 5. bindViews reads them all, resets the listener, and reloads the picture only when
 * its address changes.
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
import com.quanora.find.fragment.model.ItemTopicRankingModel;

/** Binding of item_topic_ranking: one ranked topic: place, picture, name and counts; a tap opens the topic. */
public class ItemTopicRankingBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    public final TextView ranking;
    private ItemTopicRankingModel mModel;
    /**
     * Holds the last image address loaded. It is checked so that rebinds for count or ranking
     * changes don't reload the picture.
     */
    private Object shownImage;

    public ItemTopicRankingBinding(DataBindingComponent component, View root) {
        // The 6 matches the registration slots 0 to 5 below.
        super(component, root, 6);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        ranking = root.findViewById(R.id.ranking);
        bindRoot(root);
    }

    public ItemTopicRankingModel getModel() {
        return mModel;
    }

    public void setModel(ItemTopicRankingModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getRanking());
            updateRegistration(1, model.getTopic());
            updateRegistration(2, model.getImage());
            updateRegistration(3, model.getReadCount());
            updateRegistration(4, model.getAttendCount());
            updateRegistration(5, model.getGameCount());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ItemTopicRankingModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ItemTopicRankingModel model = mModel;
        if (model == null) {
            return;
        }

        // String.valueOf turns the ranking value into text; for example, 3 becomes "3".
        setText(ranking, String.valueOf(model.getRanking().get()));
        setText(topic, model.getTopic().get());
        // The content view carries the game count, not a description.
        setText(content, model.getGameCount().get());
        // With readCount 120 and attendCount 8 the line reads "120" + string_read + two spaces +
        // "8" + string_talk.
        setText(count, model.getReadCount().get() + getRoot().getContext().getString(R.string.string_read) + "  "
                + model.getAttendCount().get() + getRoot().getContext().getString(R.string.string_talk));
        getRoot().setOnClickListener(model::onRootClick);
        // Null on both sides counts as equal, so a topic with no image never triggers a load while
        // shownImage is still null.
        if (!TextUtils.equals(model.getImage().get(), (String) shownImage)) {
            shownImage = model.getImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
