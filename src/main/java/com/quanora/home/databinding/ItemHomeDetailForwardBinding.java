/*
 * Fills the detail page of a forwarded post from a DetailForwardModel and the author's
 * UserFaceModel. The setters register seven forward observables at indexes 0 to 6 and the avatar
 * at index 7, then invalidate. bindViews writes the author line, follow button, title and the
 * forwarded card with its single image and video cover, and points each click at the model. The
 * model fills the tag row and the image grid itself through bindTagLinear and bindImagesControl.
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
import com.quanora.home.model.item.DetailForwardModel;
import com.quanora.user.face.UserFaceModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_home_detail_forward: a forward's detail: author, text, the post it forwards, tags, share buttons and the recommended posts.
 */
public class ItemHomeDetailForwardBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final LinearLayout tags;
    public final RecyclerView recyclerview;
    public final TextView titleText;
    public final EmojiTextView textContent;
    public final LinearLayout forwardCard;
    public final ImageView image;
    public final FlexboxLayout images;
    public final ImageView coverVideo;
    private DetailForwardModel mForwardModel;
    private UserFaceModel mFace;

    public ItemHomeDetailForwardBinding(DataBindingComponent component, View root) {
        super(component, root, 9);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        tags = root.findViewById(R.id.tags);
        recyclerview = root.findViewById(R.id.recyclerview);
        titleText = root.findViewById(R.id.title_text);
        textContent = root.findViewById(R.id.text_content);
        forwardCard = root.findViewById(R.id.forward_card);
        image = root.findViewById(R.id.image);
        images = root.findViewById(R.id.images);
        coverVideo = root.findViewById(R.id.cover_video);
        bindRoot(root);
    }

    public DetailForwardModel getForwardModel() {
        return mForwardModel;
    }

    /**
     * Indexes 0 to 6 cover name, time, follow state, follow visibility, title, single image and
     * video cover. A null value skips them but still invalidates.
     */
    public void setForwardModel(DetailForwardModel value) {
        mForwardModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getTitleText());
            updateRegistration(5, value.getImage());
            updateRegistration(6, value.getCoverVideo());
        }
        invalidateAll();
    }

    public UserFaceModel getFace() {
        return mFace;
    }

    public void setFace(UserFaceModel value) {
        mFace = value;
        if (value != null) {
            updateRegistration(7, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.forwardModel) {
            setForwardModel((DetailForwardModel) value);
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
        final DetailForwardModel forwardModel = mForwardModel;
        // This local shadows the ImageView field, hence this.face for the avatar.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // Without a forward model only the avatar refreshes; every other view and listener keeps
        // its earlier state.
        if (forwardModel == null) {
            return;
        }
        setText(nick, forwardModel.getNick().get());
        setText(pub, forwardModel.getPub().get());
        // The follow button is hidden while getAttentionOpen is true. When it shows, getAttention
        // true gives string_home_attentioned and false gives string_home_attention.
        visible(attention, !forwardModel.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(forwardModel.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(forwardModel::onClickFollow);
        forwardModel.bindTagLinear(tags);
        // The five share ids are looked up in the root on every bind, and all of them use
        // onClickShare. Each id must exist in the inflated layout, because findViewById returns
        // null for a missing id and the setOnClickListener call would then throw.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo}) {
            getRoot().findViewById(id).setOnClickListener(forwardModel::onClickShare);
        }
        setText(titleText, forwardModel.getTitleText().get());
        // TextUtils.isEmpty is true for null and for zero length, so a missing or empty title
        // hides the view after its text is set.
        visible(titleText, !android.text.TextUtils.isEmpty(forwardModel.getTitleText().get()));

        // A tap on the forwarded card reaches onClickForward. Taps on its single image and video
        // cover have their own handlers below.
        forwardCard.setOnClickListener(forwardModel::onClickForward);
        // The single image shows only when its string is non-empty. HomeBindings.image still runs
        // and receives img_card_type_topic as its fallback drawable.
        visible(image, !android.text.TextUtils.isEmpty(forwardModel.getImage().get()));
        HomeBindings.image(image, forwardModel.getImage().get(), R.drawable.img_card_type_topic);
        image.setOnClickListener(forwardModel::onClickOne);
        forwardModel.bindImagesControl(images);
        // The video cover follows the same rule: it is hidden for a null or empty string, and a
        // tap on it calls onclickVideo.
        visible(coverVideo, !android.text.TextUtils.isEmpty(forwardModel.getCoverVideo().get()));
        HomeBindings.image(coverVideo, forwardModel.getCoverVideo().get(), R.drawable.img_card_type_topic);
        coverVideo.setOnClickListener(forwardModel::onclickVideo);
    }
}
