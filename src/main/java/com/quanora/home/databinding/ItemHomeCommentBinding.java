/*
 * Fills a reply row from two sources: a CommentModel supplies the name, time, delete button and
 * row click, and a UserFaceModel supplies the avatar. Each setter stores its value, registers that
 * model's observables and then invalidates. bindViews then copies the current observable values
 * into the views. The views are looked up once in the constructor and kept as public fields.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.CommentModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_home_comment: a reply under a comment: author, time, text and the delete button for the author.
 */
public class ItemHomeCommentBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final ImageView delete;
    private CommentModel mModel;
    private UserFaceModel mUserModel;

    public ItemHomeCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        delete = root.findViewById(R.id.delete);
        bindRoot(root);
    }

    public CommentModel getModel() {
        return mModel;
    }

    /**
     * The field is stored before invalidating, so any rebind that follows reads the new model. A
     * null value skips the registrations at indexes 0 and 1 but still invalidates.
     */
    public void setModel(CommentModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
        }
        invalidateAll();
    }

    public UserFaceModel getUserModel() {
        return mUserModel;
    }

    /**
     * Index 2 keeps the avatar's registration apart from the model's indexes 0 and 1.
     */
    public void setUserModel(UserFaceModel value) {
        mUserModel = value;
        if (value != null) {
            updateRegistration(2, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((CommentModel) value);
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
        final CommentModel model = mModel;
        final UserFaceModel userModel = mUserModel;
        // The avatar is bound before the null-model return, so the face still updates when only
        // the user model is set.
        if (userModel != null) {
            HomeBindings.avatar(face, userModel.getAvatar().get());
        }
        // With no model, the name, time, delete button and row listener keep whatever an earlier
        // bind left in them.
        if (model == null) {
            return;
        }
        setText(nick, model.getNick().get());
        setText(pub, model.getPub().get());
        model.bindDeleteImage(delete);
        // The method reference captures this model instance, so after a model change the row click
        // follows the new model only once bindViews runs again.
        getRoot().setOnClickListener(model::onClickItem);
    }
}
