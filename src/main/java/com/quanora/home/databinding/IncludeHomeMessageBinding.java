/*
 * Binds the head of a post in the older lists: an optional notice line, the topic or top line, the
 * author's face, name, mark and time, and the follow and close buttons. setModel registers
 * seventeen of the model's observables at indexes 0 to 16, so a change to any of them rebinds the
 * head. bindViews reads each value, shows or hides the matching views, and passes clicks and the
 * follow button back to the model.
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
import com.quanora.home.model.include.MessageModel;

/**
 * Binding of include_home_message: the head of a post in the older lists: its topic or top line, the author's face, name, mark and time, and the follow and close buttons.
 */
public class IncludeHomeMessageBinding extends SimpleBinding {
    public final LinearLayout notifyRl;
    public final ImageView notifyIcon;
    public final TextView notifyContent;
    public final LinearLayout topInfo;
    public final TextView leftText;
    public final TextView rightText;
    public final ImageView face;
    public final TextView nick;
    public final TextView vip;
    public final TextView publish;
    public final LinearLayout attention;
    public final TextView attentionText;
    public final ImageView close;
    private MessageModel mModel;

    public IncludeHomeMessageBinding(DataBindingComponent component, View root) {
        // The 17 passed on here match the indexes 0 to 16 that setModel registers.
        super(component, root, 17);
        notifyRl = root.findViewById(R.id.notify_rl);
        notifyIcon = root.findViewById(R.id.notify_icon);
        notifyContent = root.findViewById(R.id.notify_content);
        topInfo = root.findViewById(R.id.top_info);
        leftText = root.findViewById(R.id.left_text);
        rightText = root.findViewById(R.id.right_text);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        vip = root.findViewById(R.id.vip);
        publish = root.findViewById(R.id.publish);
        attention = root.findViewById(R.id.attention);
        attentionText = root.findViewById(R.id.attention_text);
        close = root.findViewById(R.id.close);
        bindRoot(root);
    }

    public MessageModel getModel() {
        return mModel;
    }

    public void setModel(MessageModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getShowCloseBt());
            updateRegistration(1, value.getVip());
            updateRegistration(2, value.getHideTime());
            updateRegistration(3, value.getNick());
            updateRegistration(4, value.getFace());
            updateRegistration(5, value.getAction());
            updateRegistration(6, value.getPublish());
            updateRegistration(7, value.getNotifyInfo());
            updateRegistration(8, value.getNotifyContent());
            updateRegistration(9, value.getNotifyIconRes());
            updateRegistration(10, value.isTop());
            updateRegistration(11, value.getLeftText());
            updateRegistration(12, value.getRightText());
            updateRegistration(13, value.isAttention());
            updateRegistration(14, value.getCanAttention());
            updateRegistration(15, value.getLeftIcon());
            updateRegistration(16, value.getRightIcon());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((MessageModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final MessageModel model = mModel;
        if (model == null) {
            // With no model the method returns at once, so every view keeps what it last showed.
            return;
        }
        // HomeBindings.avatar returns early when the face view already carries this address in its
        // tag, so a rebind caused by some other field does not reload the picture.
        HomeBindings.avatar(face, model.getFace().get());
        setText(nick, model.getNick().get());
        visible(vip, model.getVip().get());
        String action = model.getAction().get();
        String time = model.getPublish().get();
        // An empty or null action leaves the time alone; otherwise a space joins the two. With
        // time "10:30" and action "shared", the view reads "10:30 shared".
        setText(publish, android.text.TextUtils.isEmpty(action) ? time : time + " " + action);
        visible(publish, !model.getHideTime().get());
        visible(notifyRl, model.getNotifyInfo().get());
        setText(notifyContent, model.getNotifyContent().get());
        // The icon is replaced only when a drawable is given; a null leaves the previous icon in
        // place.
        if (model.getNotifyIconRes().get() != null) {
            notifyIcon.setImageDrawable(model.getNotifyIconRes().get());
        }
        visible(topInfo, model.isTop().get());
        setText(leftText, model.getLeftText().get());
        setText(rightText, model.getRightText().get());
        // The left icon goes before the left text and the right icon after the right text; passing
        // null removes that drawable.
        leftText.setCompoundDrawablesWithIntrinsicBounds(model.getLeftIcon().get(), null, null, null);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, model.getRightIcon().get(), null);
        visible(attention, model.getCanAttention().get());
        // The label switches between the followed and the follow strings depending on isAttention,
        // while canAttention decides whether the button shows at all.
        setText(attentionText, getRoot().getContext().getString(model.isAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        // The model wires the follow button itself rather than relying on a listener set here.
        model.bindAttention(attention);
        visible(close, model.getShowCloseBt().get());
        close.setOnClickListener(model::onClickClose);
        // Taps on the face and on the name both go to onClickInfo.
        face.setOnClickListener(model::onClickInfo);
        nick.setOnClickListener(model::onClickInfo);
    }
}
