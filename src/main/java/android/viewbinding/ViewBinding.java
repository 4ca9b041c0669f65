package android.viewbinding;

import android.view.View;

/** The view binding interface ViewDataBinding implements (its own artifact is not served). */
public interface ViewBinding {
    View getRoot();
}
