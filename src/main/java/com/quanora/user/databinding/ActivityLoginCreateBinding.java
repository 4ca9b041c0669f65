/*
 * Binds the create-user form to a CreateUserModel. Each bindViews pass registers the nickname, sex
 * and identity fields in slots 0 to 2. It points the name field's TextInverse at the current
 * nickname field, writes the nickname into the EditText, and marks which sex and identity buttons
 * are selected. With no model, all three fields are null, so the name is set to null and no button
 * is selected.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.register.model.CreateUserModel;

/**
 * Binding of activity_login_create: the nickname (two-way), the chosen sex (1 boy, 2 girl) and
 * identity (1 professional, 2 player) shown as selected, the avatar and the profession list.
 */
public class ActivityLoginCreateBinding extends SimpleBinding {
    public final LinearLayout allLayout;
    public final ScrollView scrollView;
    public final ImageView selectImage;
    public final EditText name;
    public final TextView boy;
    public final TextView girl;
    public final TextView congye;
    public final TextView wangjia;
    public final RecyclerView recyclerview;
    public final Button sure;
    /**
     * Built once on the name EditText; bindViews changes its target field rather than rebuilding
     * it.
     */
    private final TextInverse nameInverse;
    private CreateUserModel mModel;

    public ActivityLoginCreateBinding(DataBindingComponent component, View root) {
        // Three slots: nickname, sex and identity, registered in bindViews.
        super(component, root, 3);
        allLayout = root.findViewById(R.id.all_layout);
        scrollView = root.findViewById(R.id.scrollView);
        selectImage = root.findViewById(R.id.select_image);
        name = root.findViewById(R.id.name);
        boy = root.findViewById(R.id.boy);
        girl = root.findViewById(R.id.girl);
        congye = root.findViewById(R.id.congye);
        wangjia = root.findViewById(R.id.wangjia);
        recyclerview = root.findViewById(R.id.recyclerview);
        sure = root.findViewById(R.id.sure);
        nameInverse = new TextInverse(name);
        bindRoot(root);
    }

    public CreateUserModel getModel() {
        return mModel;
    }

    public void setModel(CreateUserModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Either id sets the model; a value of another type fails the cast.
        if (variableId == BR.model || variableId == BR.createUser) {
            setModel((CreateUserModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        CreateUserModel model = mModel;
        ObservableField<String> user = model == null ? null : model.getUserText();
        ObservableField<Integer> sex = model == null ? null : model.getSelectSex();
        ObservableField<Integer> type = model == null ? null : model.getSelectType();
        // The current fields are passed on every pass, so after a model swap the new model's
        // fields take the slots.
        updateRegistration(0, user);
        updateRegistration(1, sex);
        updateRegistration(2, type);
        nameInverse.setField(user);
        setText(name, user == null ? null : user.get());
        // A null value selects neither button; otherwise only an exact 1 or 2 counts. For example,
        // sex 2 selects girl and clears boy, and sex 3 clears both. The same rule applies to type
        // with congye and wangjia.
        Integer sexValue = sex == null ? null : sex.get();
        boy.setSelected(sexValue != null && sexValue == 1);
        girl.setSelected(sexValue != null && sexValue == 2);
        Integer typeValue = type == null ? null : type.get();
        congye.setSelected(typeValue != null && typeValue == 1);
        wangjia.setSelected(typeValue != null && typeValue == 2);
    }
}
