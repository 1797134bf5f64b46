/*
 * Binds the home screen's top bar to a HomeViewModel. The view model's title goes into two text
 * views, and which one shows depends on whether a reading article exists and the current route is
 * Reading. Three LiveData fields (title, currentRoute, existReadingArticle) set dirty bits 0x1,
 * 0x2 and 0x4 through onFieldChange, while setViewModel sets 0x8 and invalidateAll sets 0x10.
 * executeBindings takes and clears the bits, re-reads only the affected values, then applies text
 * and visibility.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeTopBindingImpl extends HomeTopBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both null: no included layouts and no views looked up by id, so mapBindings fills all
        // four slots without an id map.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows the same title as tvTop, but is visible exactly when tvTop and topActions are gone.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    public HomeTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HomeTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: slot 0 is title, 1 is currentRoute and 2 is
        // existReadingArticle, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.topActions.setTag(null);
        this.tvTop.setTag(null);
        setRootTag(root);
        // Queues a full first pass so the title and visibility are set before any view model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside every mask executeBindings tests (0x19, 0x1e, 0x1f), so it
                // forces every value to be recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 4 is accepted; any other id returns false.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((cc.readlater.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cc.readlater.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both 0x19 and 0x1e, so a new view model causes all three LiveData
            // fields to be re-read and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Maps the slot a LiveData was registered under to its handler. An unknown slot returns false
     * and requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentRoute((androidx.lifecycle.LiveData<cc.readlater.home.Route>) object, fieldId);
            case 2 :
                return onChangeViewModelExistReadingArticle((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 falls only in mask 0x19, so a title change updates just the text.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentRoute(androidx.lifecycle.LiveData<cc.readlater.home.Route> ViewModelCurrentRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0x1e, so a route change recomputes just the
                    // visibilities.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExistReadingArticle(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelExistReadingArticle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Also inside mask 0x1e, because existReadingArticle takes part in the same
                    // visibility rule as the route.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the bits out under one lock lets changes that arrive mid-pass set fresh
            // bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cc.readlater.home.HomeViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelExistReadingArticle = null;
        java.lang.String viewModelTitleGetValue = null;
        boolean viewModelExistReadingArticleGetValue = false;
        androidx.lifecycle.LiveData<cc.readlater.home.Route> viewModelCurrentRoute = null;
        cc.readlater.home.Route viewModelCurrentRouteGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        boolean viewModelCurrentRouteEqualsReading = false;
        boolean viewModelExistReadingArticleAndCurrentRouteEqualsReading = false;
        int viewModelCurrentRouteEqualsReadingViewVISIBLEViewGONE = 0;
        int viewModelCurrentRouteEqualsReadingViewGONEViewVISIBLE = 0;

            // 0x19 is title (0x1) + view model (0x8) + all (0x10); 0x1e is route (0x2) + exist
            // (0x4) + view model + all.
            if ((dirtyFlags & 0x1fL) != 0) {





                    // read viewModel.title
                    viewModelTitle = null;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Moves the slot 0 observer to this title LiveData, or drops it when there is
                    // none.
                    updateLiveDataRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
                }


                if ((dirtyFlags & 0x1eL) != 0) {



                    // read viewModel.existReadingArticle
                    viewModelExistReadingArticle = null;
                    if (viewModel != null) {
                        // read viewModel.existReadingArticle
                        viewModelExistReadingArticle = viewModel.getExistReadingArticle();
                    }
                    // Moves the slot 2 observer to the existReadingArticle LiveData, or drops it
                    // when there is none.
                    updateLiveDataRegistration(2, viewModelExistReadingArticle);


                    // read viewModel.existReadingArticle.getValue()
                    viewModelExistReadingArticleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelExistReadingArticle != null ? viewModelExistReadingArticle.getValue() : null);
                    // A true value sets local bit 0x400, the only trigger for reading currentRoute
                    // below. A null or false value unboxes to false and leaves the route unread.
                    if((dirtyFlags & 0x1eL) != 0) {
                        if(viewModelExistReadingArticleGetValue) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
            }

            // currentRoute is read, and its observer registered, only when existReadingArticle is
            // true. This mirrors the && in the visibility rule, where a false left side makes the
            // route irrelevant.
            if ((dirtyFlags & 0x400L) != 0) {


                    // read viewModel.currentRoute
                    viewModelCurrentRoute = null;
                if ((dirtyFlags & 0x400L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.currentRoute
                        viewModelCurrentRoute = viewModel.getCurrentRoute();
                    }
                    updateLiveDataRegistration(1, viewModelCurrentRoute);


                    if (viewModelCurrentRoute != null) {
                        // read viewModel.currentRoute.getValue()
                        viewModelCurrentRouteGetValue = viewModelCurrentRoute.getValue();
                    }


                    // read viewModel.currentRoute.getValue() == Route.Reading
                    viewModelCurrentRouteEqualsReading = (viewModelCurrentRouteGetValue) == (cc.readlater.home.Route.Reading);
                }
            }
            // Example: existReadingArticle true and route Reading give true, so tvTop and
            // topActions become VISIBLE and mboundView1 GONE. A false or null flag, or any other
            // route including null, gives the reverse.
            if ((dirtyFlags & 0x1eL) != 0) {


                    // read viewModel.existReadingArticle.getValue() && viewModel.currentRoute.getValue() == Route.Reading
                    viewModelExistReadingArticleAndCurrentRouteEqualsReading = (viewModelExistReadingArticleGetValue) ? (viewModelCurrentRouteEqualsReading) : (false);
                if((dirtyFlags & 0x1eL) != 0) {
                    if(viewModelExistReadingArticleAndCurrentRouteEqualsReading) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read (viewModel.existReadingArticle.getValue() && viewModel.currentRoute.getValue() == Route.Reading) ? View.VISIBLE : View.GONE
                    viewModelCurrentRouteEqualsReadingViewVISIBLEViewGONE = ((viewModelExistReadingArticleAndCurrentRouteEqualsReading)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read (viewModel.existReadingArticle.getValue() && viewModel.currentRoute.getValue() == Route.Reading) ? View.GONE : View.VISIBLE
                    viewModelCurrentRouteEqualsReadingViewGONEViewVISIBLE = ((viewModelExistReadingArticleAndCurrentRouteEqualsReading)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        // Both title views receive the same value; a null title is passed straight to setText.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTop, viewModelTitleGetValue);
        }
        // Runs on the same mask that computed the two visibility values, so they are never applied
        // stale.
        if ((dirtyFlags & 0x1eL) != 0) {

            this.mboundView1.setVisibility(viewModelCurrentRouteEqualsReadingViewGONEViewVISIBLE);
            this.topActions.setVisibility(viewModelCurrentRouteEqualsReadingViewVISIBLEViewGONE);
            this.tvTop.setVisibility(viewModelCurrentRouteEqualsReadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
