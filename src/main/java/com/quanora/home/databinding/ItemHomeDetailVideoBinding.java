/*
 * Fills the detail page of a video post from a DetailVideoModel and the author's UserFaceModel.
 * The setters register six post observables at indexes 0 to 5 and the avatar at index 6, then
 * invalidate. bindViews writes the author line, follow button, title and video cover, and wires
 * the follow, share and play clicks back to the model. bindTagLinear fills the tag row.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.DetailVideoModel;
import com.quanora.user.face.UserFaceModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_home_detail_video: a video post's detail: author, text, the video, tags, share buttons and the recommended posts.
 */
public class ItemHomeDetailVideoBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final LinearLayout tags;
    public final RecyclerView recyclerview;
    public final TextView titleText;
    public final EmojiTextView textContent;
    public final ImageView coverVideo;
    public final ImageView play;
    private DetailVideoModel mVideoModel;
    private UserFaceModel mFace;

    public ItemHomeDetailVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 8);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        tags = root.findViewById(R.id.tags);
        recyclerview = root.findViewById(R.id.recyclerview);
        titleText = root.findViewById(R.id.title_text);
        textContent = root.findViewById(R.id.text_content);
        coverVideo = root.findViewById(R.id.cover_video);
        play = root.findViewById(R.id.play);
        bindRoot(root);
    }

    public DetailVideoModel getVideoModel() {
        return mVideoModel;
    }

    /**
     * Indexes 0 to 5 cover name, time, follow state, follow visibility, title and video cover. A
     * null value skips them but still invalidates.
     */
    public void setVideoModel(DetailVideoModel value) {
        mVideoModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getTitleText());
            updateRegistration(5, value.getCoverVideo());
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
        if (variableId == BR.videoModel) {
            setVideoModel((DetailVideoModel) value);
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
        final DetailVideoModel videoModel = mVideoModel;
        // This local shadows the ImageView field, hence this.face for the avatar.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // Without a video model only the avatar refreshes; texts, cover and listeners keep their
        // earlier state.
        if (videoModel == null) {
            return;
        }
        setText(nick, videoModel.getNick().get());
        setText(pub, videoModel.getPub().get());
        // The follow button shows only while getAttentionOpen is false. getAttention true gives
        // string_home_attentioned, and false gives string_home_attention.
        visible(attention, !videoModel.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(videoModel.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(videoModel::onClickFollow);
        videoModel.bindTagLinear(tags);
        // The five share ids are looked up on every bind and must all exist in the layout, because
        // findViewById returns null otherwise. All five share onClickShare.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo}) {
            getRoot().findViewById(id).setOnClickListener(videoModel::onClickShare);
        }
        setText(titleText, videoModel.getTitleText().get());
        // A null or empty title hides titleText, since TextUtils.isEmpty covers both.
        visible(titleText, !android.text.TextUtils.isEmpty(videoModel.getTitleText().get()));

        // The cover is loaded with img_card_type_topic as the fallback. Unlike the forward and
        // picture details, no visibility toggle is applied to it here.
        HomeBindings.image(coverVideo, videoModel.getCoverVideo().get(), R.drawable.img_card_type_topic);
        // Only the play button, not the cover, is wired to onclickVideo.
        play.setOnClickListener(videoModel::onclickVideo);
    }
}
