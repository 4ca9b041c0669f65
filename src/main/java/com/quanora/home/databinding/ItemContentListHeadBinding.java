/*
 * Binds a ListHeadModel to the head of a post in a list. setModel registers ten observable fields
 * of the model in slots 0 to 9 and invalidates. bindViews reads them to fill the avatar, the time
 * line and the topic notice, and to decide which of the time, notice, follow and close views are
 * visible. It also routes taps on follow, close, the notice and the whole row to model handlers.
 * The nickname is the one value read from the model's plain data object rather than from an
 * observable.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListHeadModel;

/**
 * Binding of item_content_list_head: the head of a post in a list: the author's face, name and time, the follow and close buttons, and the topic line it came from.
 */
public class ItemContentListHeadBinding extends SimpleBinding {
    public final LinearLayout notifyRl;
    public final ImageView notifyIcon;
    public final TextView notifyContent;
    public final ImageView face;
    public final TextView nick;
    public final TextView publish;
    public final TextView attention;
    public final ImageView close;
    private ListHeadModel mModel;

    public ItemContentListHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 10);
        notifyRl = root.findViewById(R.id.notify_rl);
        notifyIcon = root.findViewById(R.id.notify_icon);
        notifyContent = root.findViewById(R.id.notify_content);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        publish = root.findViewById(R.id.publish);
        attention = root.findViewById(R.id.attention);
        close = root.findViewById(R.id.close);
        bindRoot(root);
    }

    public ListHeadModel getModel() {
        return mModel;
    }

    public void setModel(ListHeadModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getShowCloseBt());
            updateRegistration(1, value.getHideTime());
            updateRegistration(2, value.getAction());
            updateRegistration(3, value.getFace());
            updateRegistration(4, value.getPublish());
            updateRegistration(5, value.getNotifyInfo());
            updateRegistration(6, value.getNotifyContent());
            updateRegistration(7, value.isAttention());
            updateRegistration(8, value.getCanAttention());
            updateRegistration(9, value.getNotifyIconDrawable());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListHeadModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListHeadModel model = mModel;
        if (model == null) {
            return;
        }
        // The avatar goes through HomeBindings.avatar with the face URL. The nick comes from
        // getData().getAuthor(), which has no slot, so a changed nickname is picked up only when
        // bindViews runs for another reason.
        HomeBindings.avatar(face, model.getFace().get());
        setText(nick, model.getData().getAuthor().getNickname());
        String time = model.getPublish().get();
        String action = model.getAction().get();
        // The time line is the time alone when action is null or empty; otherwise it is the time,
        // a space and the action. For example, time "3 min" with action "shared" gives "3 min
        // shared".
        setText(publish, android.text.TextUtils.isEmpty(action) ? time : time + " " + action);
        visible(publish, !model.getHideTime().get());
        visible(notifyRl, model.getNotifyInfo().get());
        setText(notifyContent, model.getNotifyContent().get());
        notifyIcon.setImageDrawable(model.getNotifyIconDrawable().get());
        // Follow shows only when the author can be followed and is not already followed:
        // canAttention true with isAttention false makes it visible, and any other pair hides it.
        visible(attention, model.getCanAttention().get() && !model.isAttention().get());
        visible(close, model.getShowCloseBt().get());
        attention.setOnClickListener(model::onClickAttention);
        close.setOnClickListener(model::onClickClose);
        notifyRl.setOnClickListener(model::onClickNotify);
        getRoot().setOnClickListener(model::onClickInfo);
    }
}
