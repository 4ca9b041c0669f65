/*
 * Fills the detail page of an article from a DetailLongModel and the author's UserFaceModel. The
 * setters register six article observables at indexes 0 to 5 and the avatar at index 6, then
 * invalidate. bindViews writes the author line, follow button, article title and cover, wires the
 * follow and share clicks to the model, and leaves the tag row to bindTagLinear.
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
import com.quanora.home.model.item.DetailLongModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_home_detail_long: an article's detail: author, title, cover, the article page, tags, share buttons and the recommended posts.
 */
public class ItemHomeDetailLongBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final LinearLayout tags;
    public final RecyclerView recyclerview;
    public final TextView titleLong;
    public final ImageView coverLong;
    private DetailLongModel mLongModel;
    private UserFaceModel mFace;

    public ItemHomeDetailLongBinding(DataBindingComponent component, View root) {
        super(component, root, 8);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        tags = root.findViewById(R.id.tags);
        recyclerview = root.findViewById(R.id.recyclerview);
        titleLong = root.findViewById(R.id.title_long);
        coverLong = root.findViewById(R.id.cover_long);
        bindRoot(root);
    }

    public DetailLongModel getLongModel() {
        return mLongModel;
    }

    /**
     * Indexes 0 to 5 cover name, time, follow state, follow visibility, article title and cover. A
     * null value skips them but still invalidates.
     */
    public void setLongModel(DetailLongModel value) {
        mLongModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getTitleLong());
            updateRegistration(5, value.getCoverLong());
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
        if (variableId == BR.longModel) {
            setLongModel((DetailLongModel) value);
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
        final DetailLongModel longModel = mLongModel;
        // This local shadows the ImageView field, hence this.face for the avatar.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // Without an article model only the avatar refreshes; all other views keep their earlier
        // state.
        if (longModel == null) {
            return;
        }
        setText(nick, longModel.getNick().get());
        setText(pub, longModel.getPub().get());
        // The follow button shows only while getAttentionOpen is false. Its label is
        // string_home_attentioned when getAttention is true and string_home_attention otherwise.
        visible(attention, !longModel.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(longModel.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(longModel::onClickFollow);
        longModel.bindTagLinear(tags);
        // Every share id must exist in the layout, because findViewById returns null for a missing
        // id and setOnClickListener would then throw. All five ids share onClickShare.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo}) {
            getRoot().findViewById(id).setOnClickListener(longModel::onClickShare);
        }

        // The article title's visibility is not toggled here, unlike the title in the other detail
        // bindings and unlike the cover below.
        setText(titleLong, longModel.getTitleLong().get());
        // The cover is hidden for a null or empty string. HomeBindings.image still receives
        // img_card_type_topic as its fallback.
        visible(coverLong, !android.text.TextUtils.isEmpty(longModel.getCoverLong().get()));
        HomeBindings.image(coverLong, longModel.getCoverLong().get(), R.drawable.img_card_type_topic);
    }
}
