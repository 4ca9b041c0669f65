/*
 * Fills a comment row under a post's detail from a DetailCommentModel and a UserFaceModel that is
 * named face. The setters register five comment observables at indexes 0 to 4 and the avatar at
 * index 5 before invalidating. bindViews copies the current name, time, floor, reply count and
 * like count into the views and sends every click to the comment model. The field face is the
 * ImageView, while the getter, the setter and the bindViews local named face hold the
 * UserFaceModel.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.DetailCommentModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_home_detail_comment: a comment under a post's detail: author, floor, text, pictures, like and reply counts.
 */
public class ItemHomeDetailCommentBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView floor;
    public final ImageView delete;
    public final ImageView comment;
    public final TextView commentNum;
    public final ImageView like;
    public final TextView likeNum;
    private DetailCommentModel mCommentModel;
    private UserFaceModel mFace;

    public ItemHomeDetailCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 7);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        floor = root.findViewById(R.id.floor);
        delete = root.findViewById(R.id.delete);
        comment = root.findViewById(R.id.comment);
        commentNum = root.findViewById(R.id.comment_num);
        like = root.findViewById(R.id.like);
        likeNum = root.findViewById(R.id.like_num);
        bindRoot(root);
    }

    public DetailCommentModel getCommentModel() {
        return mCommentModel;
    }

    /**
     * getCommentNnm is the observable whose value fills commentNum. A null value skips the five
     * registrations but still invalidates.
     */
    public void setCommentModel(DetailCommentModel value) {
        mCommentModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getFloor());
            updateRegistration(3, value.getCommentNnm());
            updateRegistration(4, value.getLikeNum());
        }
        invalidateAll();
    }

    public UserFaceModel getFace() {
        return mFace;
    }

    public void setFace(UserFaceModel value) {
        mFace = value;
        if (value != null) {
            updateRegistration(5, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.commentModel) {
            setCommentModel((DetailCommentModel) value);
            return true;
        }
        if (variableId == BR.face) {
            setFace((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailCommentModel commentModel = mCommentModel;
        // This local shadows the ImageView field, which is why the avatar call names this.face.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // A null comment model leaves the texts, delete button and listeners from any earlier bind
        // in place; only the avatar refreshes.
        if (commentModel == null) {
            return;
        }
        setText(nick, commentModel.getNick().get());
        setText(pub, commentModel.getPub().get());
        setText(floor, commentModel.getFloor().get());
        setText(commentNum, commentModel.getCommentNnm().get());
        setText(likeNum, commentModel.getLikeNum().get());
        // The model receives the delete ImageView and sets up that button itself.
        commentModel.bindDeleteImage(delete);
        // The reply icon, reply count, like icon and like count all get the same onClick handler,
        // so tapping an icon or its number reaches the same method.
        for (View view : new View[]{comment, commentNum, like, likeNum}) {
            view.setOnClickListener(commentModel::onClick);
        }
        // A tap elsewhere on the row reaches onClickItem.
        getRoot().setOnClickListener(commentModel::onClickItem);
    }
}
