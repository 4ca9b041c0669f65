package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.commond.model.PictureModel;

/**
 * Binding of layout_login_edit_picture: the picture code (two-way) and the picture that is tapped
 * for a new one.
 */
public class LayoutLoginEditPictureBinding extends ViewDataBinding {
    public final EditText pictureEdit;
    public final ImageView pictureNum;
    private final LoginBindings.TextInverse textInverse;
    private PictureModel mPicture;
    private boolean dirty = true;

    public LayoutLoginEditPictureBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        pictureEdit = root.findViewById(R.id.picture_edit);
        pictureNum = root.findViewById(R.id.picture_num);
        textInverse = new LoginBindings.TextInverse(pictureEdit);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        if (variableId == BR.picture) {
            setPicture((PictureModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        final PictureModel picture = mPicture;
        ObservableField<String> text = picture == null ? null : picture.getPictureText();
        updateRegistration(0, text);
        textInverse.setField(text);
        LoginBindings.setText(pictureEdit, text == null ? null : text.get());
        pictureNum.setOnClickListener(picture == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picture.onClick(v);
            }
        });
    }
}
