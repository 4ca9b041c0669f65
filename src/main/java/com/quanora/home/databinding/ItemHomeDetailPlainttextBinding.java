/*
 * Fills the detail page of a text-only post from a DetailPlaintModel and the author's
 * UserFaceModel. The setters register five post observables at indexes 0 to 4 and the avatar at
 * index 5, then invalidate. bindViews writes the author line, follow button and title, wires the
 * follow and share clicks to the model, and lets bindTagLinear fill the tag row.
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
import com.quanora.home.model.item.DetailPlaintModel;
import com.quanora.user.face.UserFaceModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_home_detail_plainttext: a text post's detail: author, text, tags, share buttons and the recommended posts.
 */
public class ItemHomeDetailPlainttextBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    public final TextView pub;
    public final TextView attention;
    public final LinearLayout tags;
    public final RecyclerView recyclerview;
    public final TextView titleText;
    public final EmojiTextView textContent;
    private DetailPlaintModel mPlaintModel;
    private UserFaceModel mFace;

    public ItemHomeDetailPlainttextBinding(DataBindingComponent component, View root) {
        super(component, root, 7);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        pub = root.findViewById(R.id.pub);
        attention = root.findViewById(R.id.attention);
        tags = root.findViewById(R.id.tags);
        recyclerview = root.findViewById(R.id.recyclerview);
        titleText = root.findViewById(R.id.title_text);
        textContent = root.findViewById(R.id.text_content);
        bindRoot(root);
    }

    public DetailPlaintModel getPlaintModel() {
        return mPlaintModel;
    }

    /**
     * Indexes 0 to 4 cover name, time, follow state, follow visibility and title, leaving 5 for
     * the avatar. A null value skips them but still invalidates.
     */
    public void setPlaintModel(DetailPlaintModel value) {
        mPlaintModel = value;
        if (value != null) {
            updateRegistration(0, value.getNick());
            updateRegistration(1, value.getPub());
            updateRegistration(2, value.getAttention());
            updateRegistration(3, value.getAttentionOpen());
            updateRegistration(4, value.getTitleText());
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
        if (variableId == BR.plaintModel) {
            setPlaintModel((DetailPlaintModel) value);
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
        final DetailPlaintModel plaintModel = mPlaintModel;
        // This local shadows the ImageView field, so the avatar is bound through this.face.
        final UserFaceModel face = mFace;
        if (face != null) {
            HomeBindings.avatar(this.face, face.getAvatar().get());
        }
        // Without a post model only the avatar refreshes; texts, visibility and listeners keep
        // their earlier state.
        if (plaintModel == null) {
            return;
        }
        setText(nick, plaintModel.getNick().get());
        setText(pub, plaintModel.getPub().get());
        // The follow button is hidden while getAttentionOpen is true. Its label reads
        // string_home_attentioned when getAttention is true and string_home_attention when it is
        // false.
        visible(attention, !plaintModel.getAttentionOpen().get());
        setText(attention, getRoot().getContext().getString(plaintModel.getAttention().get() ? R.string.string_home_attentioned : R.string.string_home_attention));
        attention.setOnClickListener(plaintModel::onClickFollow);
        plaintModel.bindTagLinear(tags);
        // Each of the five share ids must be in the layout, because findViewById returns null
        // otherwise and the listener call would throw. All five use onClickShare.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo}) {
            getRoot().findViewById(id).setOnClickListener(plaintModel::onClickShare);
        }
        setText(titleText, plaintModel.getTitleText().get());
        // The title view is hidden when its text is null or empty, as TextUtils.isEmpty checks
        // both.
        visible(titleText, !android.text.TextUtils.isEmpty(plaintModel.getTitleText().get()));
    }
}
