/*
 * Binds the head of a user space from one UserHeadModel. Its five observable fields (the watch,
 * fan and topic counts, the attention state and the author flag) are registered in slots 0 to 4,
 * matching the 5 passed to super. bindViews writes each count above its label, picks the follow
 * button text from the attention state and hides follow and chat when the author flag is true.
 * Clicks on all five views go back to the model together with the clicked view.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.activity.user.model.UserHeadModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_user_space_head: the counts of a user space (each opens its list) and, for another user, follow and chat.
 */
public class ItemUserSpaceHeadBinding extends SimpleBinding {
    public final TextView headWatchCount;
    public final TextView headFanCount;
    public final TextView headTopicCount;
    public final TextView headWatch;
    public final TextView headChat;
    private UserHeadModel mModel;

    public ItemUserSpaceHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        headWatchCount = root.findViewById(R.id.head_watch_count);
        headFanCount = root.findViewById(R.id.head_fan_count);
        headTopicCount = root.findViewById(R.id.head_topic_count);
        headWatch = root.findViewById(R.id.head_watch);
        headChat = root.findViewById(R.id.head_chat);
        bindRoot(root);
    }

    public UserHeadModel getModel() {
        return mModel;
    }

    public void setModel(UserHeadModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((UserHeadModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Captured in a final local so each listener calls the model bound in this pass; a null
        // model returns before any listener is set.
        final UserHeadModel model = mModel;
        if (model == null) {
            return;
        }
        updateRegistration(0, model.getWatchCount());
        updateRegistration(1, model.getFanCount());
        updateRegistration(2, model.getTopicCount());
        updateRegistration(3, model.getAttention());
        updateRegistration(4, model.isAuthor());
        // A count of 12 appears as "12" on one line and "关注" below it; fans and topics follow the
        // same pattern.
        setText(headWatchCount, model.getWatchCount().get() + "\n关注");
        setText(headFanCount, model.getFanCount().get() + "\n粉丝");
        setText(headTopicCount, model.getTopicCount().get() + "\n话题");
        Integer attention = model.getAttention().get();
        // 1 shows "关注", 3 shows "互相关注", and null, 2 or any other value shows "已关注".
        setText(headWatch, attention != null && attention == 1 ? "关注" : attention != null && attention == 3 ? "互相关注" : "已关注");
        // Boolean.TRUE.equals treats a null author flag as false, so both buttons stay visible
        // until the flag is true.
        boolean author = Boolean.TRUE.equals(model.isAuthor().get());
        visible(headWatch, !author);
        visible(headChat, !author);
        // The counts are clickable too, and each of the three routes to its own model handler.
        headWatchCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onWatchCountClick(v);
            }
        });
        headFanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onFansCountClick(v);
            }
        });
        headTopicCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onTopicCountClick(v);
            }
        });
        headWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onWatchClick(v);
            }
        });
        headChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onChatClick(v);
            }
        });
    }
}
