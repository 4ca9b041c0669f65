/*
 * Binds a settings row from a SettingModel whose icon, title, description, arrow flag and
 * big-title flag are registered in slots 0 to 4. A null model does not skip the bind: every slot
 * is registered with null and the views are reset.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of layout_setting: a settings row: icon, title, description and the arrow (hidden by hideNext); a click goes to the model.
 */
public class LayoutSettingBinding extends SimpleBinding {
    public final ImageView settingIcon;
    public final TextView settingTitle;
    public final TextView settingDesc;
    public final ImageView settingNext;
    private SettingModel mSettingModel;

    public LayoutSettingBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        settingIcon = root.findViewById(R.id.setting_icon);
        settingTitle = root.findViewById(R.id.setting_title);
        settingDesc = root.findViewById(R.id.setting_desc);
        settingNext = root.findViewById(R.id.setting_next);
        bindRoot(root);
    }

    public SettingModel getSettingModel() {
        return mSettingModel;
    }

    public void setSettingModel(SettingModel settingModel) {
        mSettingModel = settingModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.settingModel) {
            setSettingModel((SettingModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final SettingModel model = mSettingModel;
        // With a null model all five slots receive null, the icon is hidden, the title and
        // description get null, the arrow shows and the root loses its listener.
        updateRegistration(0, model == null ? null : model.getIconRes());
        updateRegistration(1, model == null ? null : model.getTitle());
        updateRegistration(2, model == null ? null : model.getDesc());
        updateRegistration(3, model == null ? null : model.getHideNext());
        updateRegistration(4, model == null ? null : model.getBigTitle());
        Integer icon = model == null ? null : model.getIconRes().get();
        // The icon is hidden when no resource id is set, and setImageResource is called only with
        // a non-null id.
        visible(settingIcon, icon != null);
        if (icon != null) {
            settingIcon.setImageResource(icon);
        }
        setText(settingTitle, model == null ? null : model.getTitle().get());
        // A big title gives 17 and otherwise 15; the number is passed straight to setTextSize.
        settingTitle.setTextSize(model != null && model.getBigTitle().get() ? 17 : 15);
        setText(settingDesc, model == null ? null : model.getDesc().get());
        // The arrow shows unless hideNext is true.
        visible(settingNext, model == null || !model.getHideNext().get());
        // The click wraps the final local, so it calls the model bound in this pass.
        getRoot().setOnClickListener(model == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClickListen(v);
            }
        });
    }
}
