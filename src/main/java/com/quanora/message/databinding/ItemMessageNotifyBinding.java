/*
 * Fills a notice row from a MessageItemDetailModel: its time, card title, card text and detail
 * line. Setting the itemModel variable stores the model and invalidates. bindViews reads the
 * current values, and with no model it returns early, leaving the views as they were.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.BR;
import com.quanora.message.R;
import com.quanora.message.model.MessageItemDetailModel;

/**
 * Binding of item_message_notify: a notice's time and card (title, picture, text), with a
 * detail line when the notice has one.
 */
public class ItemMessageNotifyBinding extends SimpleBinding {
    public final TextView time;
    public final View contentCard;
    public final TextView cardTitle;
    public final ImageView messageCardImage;
    public final TextView cardContent;
    public final TextView cardDetail;
    private MessageItemDetailModel mItemModel;

    public ItemMessageNotifyBinding(DataBindingComponent component, View root) {
        // No registration slots, so no observable of the model is registered here.
        super(component, root, 0);
        time = root.findViewById(R.id.time);
        contentCard = root.findViewById(R.id.content_card);
        cardTitle = root.findViewById(R.id.card_title);
        // The card image and the card container get no data from bindViews.
        messageCardImage = root.findViewById(R.id.message_card_image);
        cardContent = root.findViewById(R.id.card_content);
        cardDetail = root.findViewById(R.id.card_detail);
        bindRoot(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.itemModel) {
            mItemModel = (MessageItemDetailModel) value;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final MessageItemDetailModel model = mItemModel;
        if (model == null) {
            return;
        }
        setText(time, model.getTime().get());
        setText(cardTitle, model.getCardTitle().get());
        setText(cardContent, model.getCardContent().get());
        setText(cardDetail, model.getCardDetail().get());
        // Empty or null detail text hides the line.
        visible(cardDetail, !TextUtils.isEmpty(model.getCardDetail().get()));
    }
}
