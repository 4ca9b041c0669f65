package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_about: the version line under the logo.
 */
public class ActivityAboutBinding extends SimpleBinding {
    public final TextView version;
    private String mVersion;

    public ActivityAboutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        version = root.findViewById(R.id.version);
        bindRoot(root);
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.version) {
            setVersion((String) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        setText(version, mVersion);
    }
}
