/*
 * Fills the detail page of a picture post from a DetailImageModel and the author's UserFaceModel.
 * The setters register six post observables at indexes 0 to 5 and the avatar at index 6, then
 * invalidate. bindViews writes the author line, follow button, title and single image and wires
 * the follow, share and image clicks to the model. The model fills the tag row and the picture
 * grid itself through bindTagLinear and bindImagesControl.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.DetailImageModel;
import com.quanora.user.face.UserFaceModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_home_detail_image: a picture post's detail: author, text, pictures, tags, share buttons and the recommended posts.
 */
public class ItemHomeDetailImageBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final LinearLayout tags;
    public final RecyclerView recyclerview;
    public final TextView titleText;
    public final EmojiTextView textContent;
    public final ImageView image;
    public final FlexboxLayout images;
    private DetailImageModel mImageModel;
    private UserFaceModel mFace;

    public ItemHomeDetailImageBinding(DataBindingComponent component, View root) {
        super(component, root, 8);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        tags = root.findViewById(R.id.tags);
        recyclerview = root.findViewById(R.id.recyclerview);
        titleText = root.findViewById(R.id.title_text);
        textContent = root.findViewById(R.id.text_content);
        image = root.findViewById(R.id.image);
        images = root.findViewById(R.id.images);
        bindRoot(root);
    }

    public DetailImageModel getImageModel() {
        return mImageModel;
    }

    /**
     * Indexes 0 to 5 cover name, time, follow state, follow visibility, title and single image,
     * leaving 6 for the avatar. A null value skips them but still invalidates.
     */
    public void setImageModel(DetailImageModel value) {
        mImageModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getTitleText());
            updateRegistration(5, value.getImage());
        }
        invalidateAll();
    }

    public UserFaceModel getFace() {
        return mFace;
    }

    public void setFace(UserFaceModel value) {
        mFace = value;
        if (value != null) {
            updateRegistration(6, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.imageModel) {
            setImageModel((DetailImageModel) value);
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
        final DetailImageModel imageModel = mImageModel;
        // This local shadows the ImageView field, so the avatar is bound through this.face.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // With no image model only the avatar refreshes; texts, visibility and listeners keep
        // their earlier state.
        if (imageModel == null) {
            return;
        }
        setText(nick, imageModel.getNick().get());
        setText(pub, imageModel.getPub().get());
        // The follow button is visible only while getAttentionOpen is false. Its label switches to
        // string_home_attentioned when getAttention is true and to string_home_attention
        // otherwise.
        visible(attention, !imageModel.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(imageModel.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(imageModel::onClickFollow);
        imageModel.bindTagLinear(tags);
        // All five share buttons get onClickShare. Each id must be present in the layout, because
        // findViewById returns null otherwise and the listener call would throw.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo}) {
            getRoot().findViewById(id).setOnClickListener(imageModel::onClickShare);
        }
        setText(titleText, imageModel.getTitleText().get());
        // A null or empty title hides titleText, since TextUtils.isEmpty covers both.
        visible(titleText, !android.text.TextUtils.isEmpty(imageModel.getTitleText().get()));

        // The single image is hidden for a null or empty string. HomeBindings.image is still
        // called, with img_card_type_topic as the fallback, and a tap on the image reaches
        // onClickOne.
        visible(image, !android.text.TextUtils.isEmpty(imageModel.getImage().get()));
        HomeBindings.image(image, imageModel.getImage().get(), R.drawable.img_card_type_topic);
        image.setOnClickListener(imageModel::onClickOne);
        // The model fills the picture grid itself; setImageModel registers no observable for it.
        imageModel.bindImagesControl(images);
    }
}
