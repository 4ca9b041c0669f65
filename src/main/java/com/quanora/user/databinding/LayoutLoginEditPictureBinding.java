/*
 * Binds the picture code field and the picture beside it. setPicture stores the PictureModel and
 * calls invalidateAll. bindViews registers the code text, hands it to textInverse, shows it and
 * routes taps on the picture to the model. The binding sets no image on pictureNum; it only wires
 * the tap.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.PictureModel;

/**
 * Binding of layout_login_edit_picture: the picture code (two-way) and the picture that is tapped
 * for a new one.
 */
public class LayoutLoginEditPictureBinding extends SimpleBinding {
    public final EditText pictureEdit;
    public final ImageView pictureNum;
    /**
     * Built around pictureEdit and given the current text field on each bind.
     */
    private final TextInverse textInverse;
    private PictureModel mPicture;

    public LayoutLoginEditPictureBinding(DataBindingComponent component, View root) {
        // One slot, for the picture code text.
        super(component, root, 1);
        pictureEdit = root.findViewById(R.id.picture_edit);
        pictureNum = root.findViewById(R.id.picture_num);
        textInverse = new TextInverse(pictureEdit);
        bindRoot(root);
    }

    public PictureModel getPicture() {
        return mPicture;
    }

    public void setPicture(PictureModel picture) {
        mPicture = picture;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the picture id is accepted; any other id returns false.
        if (variableId == BR.picture) {
            setPicture((PictureModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final PictureModel picture = mPicture;
        // A null model gives a null field. It is still registered, handed to textInverse and shown
        // as null text.
        ObservableField<String> text = picture == null ? null : picture.getPictureText();
        updateRegistration(0, text);
        textInverse.setField(text);
        setText(pictureEdit, text == null ? null : text.get());
        // With no model the picture takes no taps. Otherwise the tap goes to the model captured in
        // this bind.
        pictureNum.setOnClickListener(picture == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picture.onClick(v);
            }
        });
    }
}
