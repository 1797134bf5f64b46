// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

import android.view.View;

/** Makes the binding of a layout; the app supplies the implementation. */
public abstract class DataBinderMapper {
    /** Returns the binding for the inflated root of layoutId, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
