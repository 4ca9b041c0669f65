/*
 * Binds a DownloadFunModel to a download card. setModel registers gold, title, total and hasFile
 * in slots 0 to 3. bindViews writes title, total and gold into their text views and shows the
 * whole card only while hasFile is true. No tap handler is set here.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.function.DownloadFunModel;

/**
 * Binding of include_home_fun_download: a download card under a post: its title, size and the gold it costs.
 */
public class ItemDownloadFunBinding extends SimpleBinding {
    public final TextView downloadTitle;
    public final TextView downloadTotal;
    public final TextView downloadGold;
    private DownloadFunModel mModel;

    public ItemDownloadFunBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        downloadTitle = root.findViewById(R.id.download_title);
        downloadTotal = root.findViewById(R.id.download_total);
        downloadGold = root.findViewById(R.id.download_gold);
        bindRoot(root);
    }

    public DownloadFunModel getModel() {
        return mModel;
    }

    public void setModel(DownloadFunModel value) {
        mModel = value;
        // Registration happens only for a non-null model.
        if (value != null) {
            updateRegistration(0, value.getGold());
            updateRegistration(1, value.getTitle());
            updateRegistration(2, value.getTotal());
            updateRegistration(3, value.getHasFile());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DownloadFunModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DownloadFunModel model = mModel;
        if (model == null) {
            return;
        }
        setText(downloadTitle, model.getTitle().get());
        setText(downloadTotal, model.getTotal().get());
        // Gold is turned into text with String.valueOf, so a gold of 30 shows as "30".
        setText(downloadGold, String.valueOf(model.getGold().get()));
        // Visibility is set on the root, so a false hasFile hides the title, size and gold
        // together.
        visible(getRoot(), model.getHasFile().get());
    }
}
