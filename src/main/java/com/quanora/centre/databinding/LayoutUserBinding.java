/*
 * Binds the head of the older user page from one UserModel whose six observable fields (name,
 * introduction, three counts and attention) are registered in slots 0 to 5, the 6 passed to super.
 * bindViews writes the name and introduction, puts each count above its label, sets the follow
 * text, and wires the three counts and the follow button to the model's handlers. headerContainer
 * is only looked up here; no variable fills it.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.UserModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of layout_user: the head of the older user page: nickname, introduction, counts (each opens its list), follow, and a container for the sort bar.
 */
public class LayoutUserBinding extends SimpleBinding {
    public final TextView userName;
    public final TextView userContent;
    public final TextView userWatchCount;
    public final TextView userFanCount;
    public final TextView userTopicCount;
    public final TextView userWatch;
    public final FrameLayout headerContainer;
    private UserModel mValue;

    public LayoutUserBinding(DataBindingComponent component, View root) {
        // Six slots, one for each field registered in bindViews.
        super(component, root, 6);
        userName = root.findViewById(R.id.user_name);
        userContent = root.findViewById(R.id.user_content);
        userWatchCount = root.findViewById(R.id.user_watch_count);
        userFanCount = root.findViewById(R.id.user_fan_count);
        userTopicCount = root.findViewById(R.id.user_topic_count);
        userWatch = root.findViewById(R.id.user_watch);
        headerContainer = root.findViewById(R.id.header_container);
        bindRoot(root);
    }

    public UserModel getValue() {
        return mValue;
    }

    public void setValue(UserModel value) {
        mValue = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.value) {
            setValue((UserModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Local copy so the four listeners call the model bound in this pass; a null model returns
        // before any view or listener is touched.
        final UserModel model = mValue;
        if (model == null) {
            return;
        }
        updateRegistration(0, model.getName());
        updateRegistration(1, model.getContent());
        updateRegistration(2, model.getWatchCount());
        updateRegistration(3, model.getFanCount());
        updateRegistration(4, model.getTopicCount());
        updateRegistration(5, model.getAttention());
        setText(userName, model.getName().get());
        setText(userContent, model.getContent().get());
        // A count of 5 shows as "5" with "关注" on the next line; fans and topics follow the same
        // pattern.
        setText(userWatchCount, model.getWatchCount().get() + "\n关注");
        setText(userFanCount, model.getFanCount().get() + "\n粉丝");
        setText(userTopicCount, model.getTopicCount().get() + "\n话题");
        Integer attention = model.getAttention().get();
        // Only attention 1 shows "关注". Unlike the user-space head there is no mutual case, so 3
        // also shows "已关注".
        setText(userWatch, attention != null && attention == 1 ? "关注" : "已关注");
        userWatchCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onWatchCountClick(v);
            }
        });
        userFanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onFansCountClick(v);
            }
        });
        userTopicCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onTopicCountClick(v);
            }
        });
        // The follow button gets no visibility rule here, so it keeps whatever visibility the
        // layout gives it.
        userWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onWatchClick(v);
            }
        });
    }
}
