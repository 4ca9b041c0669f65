/*
 * Fills one comment row under a post's detail from a DetailCommentModel. setModel registers seven
 * observable fields at indexes 0 to 6: face, nick, publish time, floor, comment count, like count
 * and text. It then calls invalidateAll. bindViews copies each current value into its view,
 * loading the face through HomeBindings.avatar, and sends taps on the face, comment count and like
 * count to three separate handlers on the model.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.detail.DetailCommentModel;

/**
 * Binding of item_content_detail_comment: a comment under a post's detail: author, floor, text, like and reply counts.
 */
public class ItemContentDetailCommentBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView floor;
    public final TextView textContent;
    public final TextView commentNum;
    public final TextView likeNum;
    private DetailCommentModel mModel;

    public ItemContentDetailCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 8);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        floor = root.findViewById(R.id.floor);
        textContent = root.findViewById(R.id.text_content);
        commentNum = root.findViewById(R.id.comment_num);
        likeNum = root.findViewById(R.id.like_num);
        bindRoot(root);
    }

    public DetailCommentModel getModel() {
        return mModel;
    }

    /**
     * mModel is assigned first so that any rebind triggered by invalidateAll reads it. A null
     * model registers nothing, and bindViews then returns without touching the views.
     */
    public void setModel(DetailCommentModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getFace());
            updateRegistration(1, value.getNick());
            updateRegistration(2, value.getPubTime());
            updateRegistration(3, value.getFloor());
            updateRegistration(4, value.getCommentNum());
            updateRegistration(5, value.getLikeNum());
            updateRegistration(6, value.getTitleText());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailCommentModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailCommentModel model = mModel;
        if (model == null) {
            return;
        }
        HomeBindings.avatar(face, model.getFace().get());
        setText(nick, model.getNick().get());
        setText(pub, model.getPubTime().get());
        setText(floor, model.getFloor().get());
        setText(textContent, model.getTitleText().get());
        // Both counts are turned into text with String.valueOf, so a like count of 12 is shown as
        // 12.
        setText(commentNum, String.valueOf(model.getCommentNum().get()));
        setText(likeNum, String.valueOf(model.getLikeNum().get()));
        // setOnClickListener replaces any listener from an earlier bind, so each bind leaves the
        // three views pointing at the current model.
        commentNum.setOnClickListener(model::onClickComment);
        likeNum.setOnClickListener(model::onClickLike);
        face.setOnClickListener(model::onClickInfo);
    }
}
