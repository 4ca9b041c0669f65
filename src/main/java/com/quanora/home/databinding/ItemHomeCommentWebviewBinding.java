/*
 * Fills the comment shown above its replies from a CommentDetailModel and the author's
 * UserFaceModel. The setters register the model's seven observables at indexes 0 to 6 and the
 * avatar at index 7, then invalidate. bindViews reads the current values into the name, time,
 * follow button, like icon, like count and picture grid. It also points the follow, like, picture
 * and face clicks back at the same model.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.CommentDetailModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_home_comment_webview: a comment on top of its replies: author, time, follow, text, pictures and like.
 */
public class ItemHomeCommentWebviewBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final FlexboxLayout images;
    public final LinearLayout likeLl;
    public final ImageView like;
    public final TextView likeNum;
    private CommentDetailModel mModel;
    private UserFaceModel mUserModel;

    public ItemHomeCommentWebviewBinding(DataBindingComponent component, View root) {
        super(component, root, 9);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        images = root.findViewById(R.id.images);
        likeLl = root.findViewById(R.id.like_ll);
        like = root.findViewById(R.id.like);
        likeNum = root.findViewById(R.id.like_num);
        bindRoot(root);
    }

    public CommentDetailModel getModel() {
        return mModel;
    }

    /**
     * Indexes 0 to 6 cover name, time, follow state, follow visibility, like count, liked flag and
     * pictures, and must not collide with the avatar's index 7. A null value registers nothing but
     * still invalidates.
     */
    public void setModel(CommentDetailModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getLikeCount());
            updateRegistration(5, value.isLike());
            updateRegistration(6, value.getImages());
        }
        invalidateAll();
    }

    public UserFaceModel getUserModel() {
        return mUserModel;
    }

    public void setUserModel(UserFaceModel value) {
        mUserModel = value;
        if (value != null) {
            updateRegistration(7, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((CommentDetailModel) value);
            return true;
        }
        if (variableId == BR.userModel) {
            setUserModel((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final CommentDetailModel model = mModel;
        final UserFaceModel userModel = mUserModel;
        if (userModel != null) {
            HomeBindings.avatar(face, userModel.getAvatar().get());
        }
        // Without a model only the avatar refreshes; texts, icons, the grid and listeners stay as
        // the last bind left them.
        if (model == null) {
            return;
        }
        setText(nick, model.getNick().get());
        setText(pub, model.getPub().get());
        // The follow button shows only while getAttentionOpen is false. Its label is
        // string_home_attentioned when getAttention is true, for example after following, and
        // string_home_attention otherwise.
        visible(attention, !model.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(model.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(model::onClickFollow);
        setText(likeNum, model.getLikeCount().get());
        // A liked comment gets icon_home_praise_click; an unliked one gets icon_home_praise.
        like.setImageResource(model.isLike().get() ? R.drawable.icon_home_praise_click : R.drawable.icon_home_praise);
        // ImageGridLayouter is a Kotlin object reached through INSTANCE. Its callback is a Kotlin
        // function type that must return Unit, so the lambda passes the tapped index to
        // onImageClick and then returns kotlin.Unit.INSTANCE.
        com.quanora.home.utils.ImageGridLayouter.INSTANCE.layout(model.getImages(), index -> {
            model.onImageClick(index);
            return kotlin.Unit.INSTANCE;
        }, images);
        // A tap on the like area calls setAttentionUser with the comment's id, or with an empty
        // string when getComment is null, so the lambda never dereferences a missing comment.
        likeLl.setOnClickListener(v -> model.setAttentionUser(model.getComment() == null ? "" : model.getComment().getCommentId()));
        // Avatar taps reach onClickInfo on the same model captured at this bind.
        face.setOnClickListener(model::onClickInfo);
    }
}
