/*
 * Fills a message row from a MessageItemDetailModel (texts and card) and a UserFaceModel (avatar).
 * setVariable only stores the value and invalidates, and no observable is registered. bindViews
 * therefore reads each field's current value when a variable is set again or the binding is
 * otherwise invalidated. The avatar is reloaded only when its url changes.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.message.BR;
import com.quanora.message.R;
import com.quanora.message.model.MessageItemDetailModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_message_detail: who did it and when, what they wrote (or a praise mark), and the
 * card of the post it is about.
 */
public class ItemMessageDetailBinding extends SimpleBinding {
    public final ImageView avatar;
    public final TextView nick;
    public final TextView time;
    public final ImageView report;
    public final TextView summary;
    public final ImageView praise;
    public final View contentCard;
    public final ImageView messageCardImage;
    public final TextView cardTitle;
    public final TextView cardContent;
    public final TextView cardDetail;
    private MessageItemDetailModel mItemModel;
    private UserFaceModel mFaceModel;
    private String shownAvatar;

    public ItemMessageDetailBinding(DataBindingComponent component, View root) {
        // Zero registration slots, because none of the model's observables is registered by this
        // binding.
        super(component, root, 0);
        avatar = root.findViewById(R.id.avatar);
        nick = root.findViewById(R.id.nick);
        time = root.findViewById(R.id.time);
        // The report view, the card container and the card image get no data from bindViews.
        // Callers reach them through these fields.
        report = root.findViewById(R.id.report);
        summary = root.findViewById(R.id.summary);
        praise = root.findViewById(R.id.praise);
        contentCard = root.findViewById(R.id.content_card);
        messageCardImage = root.findViewById(R.id.message_card_image);
        cardTitle = root.findViewById(R.id.card_title);
        cardContent = root.findViewById(R.id.card_content);
        cardDetail = root.findViewById(R.id.card_detail);
        bindRoot(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.itemModel) {
            mItemModel = (MessageItemDetailModel) value;
        } else if (variableId == BR.faceModel) {
            mFaceModel = (UserFaceModel) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected void bindViews() {
        final MessageItemDetailModel model = mItemModel;
        if (model != null) {
            setText(nick, model.getNick().get());
            setText(time, model.getTime().get());
            setText(summary, model.getSummary().get());
            // Summary and praise mark exclude each other. A praise row (true) shows only the mark,
            // and any other row shows only the summary text.
            visible(summary, !model.getPraise().get());
            visible(praise, model.getPraise().get());
            setText(cardTitle, model.getCardTitle().get());
            setText(cardContent, model.getCardContent().get());
            setText(cardDetail, model.getCardDetail().get());
            // The detail line hides when its text is null or empty.
            visible(cardDetail, !TextUtils.isEmpty(model.getCardDetail().get()));
        }
        // Same avatar handling as the chat row: it reloads only on a url change and shows the
        // default face for a null or empty url.
        String url = mFaceModel == null ? null : mFaceModel.getAvatar().get();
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
