/*
 * Binds a topic row from a TopicShortResp and a click listener, both set by setter or by
 * setVariable id. No observable is registered (the count is 0), so the text is rewritten only when
 * bindViews runs again, for example after a setter's invalidateAll(). bindViews copies the topic's
 * fields once and attaches the listener to the whole row.
 */
package com.quanora.centre.databinding;

import android.view.View.OnClickListener;
import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.entity.TopicShortResp;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of item_centre_follow_topic: a followed topic: image, name, readers and members; a click opens it.
 */
public class ItemCentreFollowTopicBinding extends SimpleBinding {
    public final ImageView topicImage;
    public final TextView topicName;
    public final TextView topicCount;
    private TopicShortResp mTopic;
    private OnClickListener mClick;

    public ItemCentreFollowTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        topicImage = root.findViewById(R.id.topic_image);
        topicName = root.findViewById(R.id.topic_name);
        topicCount = root.findViewById(R.id.topic_count);
        bindRoot(root);
    }

    public TopicShortResp getTopic() {
        return mTopic;
    }

    public void setTopic(TopicShortResp topic) {
        mTopic = topic;
        invalidateAll();
    }

    public OnClickListener getClick() {
        return mClick;
    }

    public void setClick(OnClickListener click) {
        mClick = click;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.topic) {
            setTopic((TopicShortResp) value);
            return true;
        }
        if (variableId == BR.click) {
            setClick((OnClickListener) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicShortResp topic = mTopic;
        // A null topic returns before anything is written, so the views and the root listener keep
        // whatever an earlier bind left on them.
        if (topic == null) {
            return;
        }
        setText(topicName, topic.getTopic());
        // The read and attend counts are joined on one line; 1200 reads and 35 attends give
        // "1200阅读 · 35参与".
        setText(topicCount, topic.getReadCount() + "阅读 · " + topic.getAttendCount() + "参与");
        ViewExtendKt.loadImage(topicImage, topic.getImageUrl(), null, null, null);
        // The listener goes on the row root, not on a child view; a null mClick clears any
        // listener there.
        getRoot().setOnClickListener(mClick);
    }
}
