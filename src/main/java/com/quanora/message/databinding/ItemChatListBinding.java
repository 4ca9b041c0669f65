/*
 * Binds one conversation row by hand. It registers the list model's and the face model's
 * observable fields, and on each bind it writes the name, last letter, time and unread count. It
 * also wires the tap and mark-read handlers, binds the horizontal scroll to the model once per
 * model, and loads the avatar only when its URL changes. A layout listener keeps the inner row as
 * wide as the scroll view, so the read action stays past the right edge until swiped.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.message.BR;
import com.quanora.message.R;
import com.quanora.message.chat.model.ChatListModel;
import com.quanora.message.widget.ObservableHorizontalScrollView;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_chat_list: one conversation (avatar, nickname, last letter, time, unread
 * count) as wide as the list, with the mark-read action revealed by a swipe; a tap opens the chat.
 */
public class ItemChatListBinding extends SimpleBinding {
    public final ObservableHorizontalScrollView scroll;
    public final View row;
    public final ImageView avatar;
    public final TextView nick;
    public final TextView lastMsg;
    public final TextView time;
    public final TextView unread;
    public final TextView read;
    private ChatListModel mListModel;
    private ChatListModel boundScroll;
    private UserFaceModel mFace;
    private String shownAvatar;

    public ItemChatListBinding(DataBindingComponent component, View root) {
        // The 5 passed to super matches the five registration slots used below: 0 to 3 for the
        // list model and 4 for the avatar.
        super(component, root, 5);
        scroll = root.findViewById(R.id.scroll);
        row = root.findViewById(R.id.row);
        avatar = root.findViewById(R.id.avatar);
        nick = root.findViewById(R.id.nick);
        lastMsg = root.findViewById(R.id.last_msg);
        time = root.findViewById(R.id.time);
        unread = root.findViewById(R.id.unread);
        read = root.findViewById(R.id.read);
        scroll.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            // Skips a zero width and a width that already matches, so the requestLayout does not
            // loop. For example, a scroll view 1080 wide makes the row 1080 wide once.
            // requestLayout is posted because this runs inside a layout pass.
            if (right - left > 0 && params.width != right - left) {
                params.width = right - left;
                row.post(row::requestLayout);
            }
        });
        bindRoot(root);
    }

    public void setListModel(ChatListModel listModel) {
        // Each of the model's four observable fields takes its own slot, and invalidateAll causes
        // a rebind.
        mListModel = listModel;
        if (listModel != null) {
            updateRegistration(0, listModel.getNikeName());
            updateRegistration(1, listModel.getLastMsg());
            updateRegistration(2, listModel.getTime());
            updateRegistration(3, listModel.getNoReadCount());
        }
        invalidateAll();
    }

    public void setFace(UserFaceModel face) {
        mFace = face;
        if (face != null) {
            updateRegistration(4, face.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.listModel) {
            setListModel((ChatListModel) value);
        } else if (variableId == BR.face) {
            setFace((UserFaceModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        final ChatListModel model = mListModel;
        if (model != null) {
            // The scroll view is handed to a model only when the row gets a different model, as
            // after recycling, not on every rebind.
            if (boundScroll != model) {
                boundScroll = model;
                model.bindHorizontalScrollView(scroll);
            }
            setText(nick, model.getNikeName().get());
            setText(lastMsg, model.getLastMsg().get());
            setText(time, model.getTime().get());
            // A null count hides the badge and clears its text. A count of 0 hides the badge but
            // still sets the text to "0".
            Integer count = model.getNoReadCount().get();
            visible(unread, count != null && count > 0);
            setText(unread, count == null ? null : String.valueOf(count));
            // Both listeners are set again on each bind, so they always call the current model.
            row.setOnClickListener(model::onClickItem);
            read.setOnClickListener(v -> model.clickRead());
        }
        String url = mFace == null ? null : mFace.getAvatar().get();
        // shownAvatar is kept so the same URL is not loaded twice. A null or empty URL shows the
        // default face without loading anything.
        if (!TextUtils.equals(url, shownAvatar)) {
            shownAvatar = url;
            if (TextUtils.isEmpty(url)) {
                avatar.setImageResource(R.drawable.icon_default_face);
            } else {
                ViewExtendKt.loadImage(avatar, url, R.drawable.icon_default_face, R.drawable.icon_default_face, null);
            }
        }
    }
}
