/*
 * Binds the home screen's bottom bar to a HomeViewModel. Four icon and label pairs take their tint
 * and text color from the view model's current route, and the reading icon swaps drawables while
 * loading. Three of the pairs also carry click handlers that set a new route. Changes arrive as
 * bits in mDirtyFlags, set by invalidateAll, by setViewModel, or by the LiveData observers routed
 * through onFieldChange, and each of these requests a rebind. executeBindings then takes and
 * clears those bits and recomputes only the view properties the set bits cover. Clicks come back
 * through _internalCallbackOnClick, which maps a callback id to a Route and passes it to the view
 * model.
 */
package cc.readlater.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.readlater.R;

public class HomeBottomBindingImpl extends HomeBottomBinding implements cc.readlater.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are located by id and stored at the given slot, so the reading view
        // lands at bindings[12], which the private constructor hands to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reading, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Icon and label pairs: mboundView10 and mboundView11 follow Route.Mine, mboundView4 and
     * mboundView5 follow Route.Waiting, and mboundView7 and mboundView8 follow Route.Note.
     * mboundView2 is the label beside readingImage for Route.Reading, and mboundView0 is the root
     * layout.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Click callbacks for the mine, waiting and note views. Each carries the source id (3, 1 and
     * 2) that _internalCallbackOnClick switches on; they are built once in the constructor and
     * attached only when bit 0x8 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    /**
     * mapBindings walks the view tree under root and returns an array of 13 slots, filling slot 12
     * through the id map in sViewsWithIds.
     */
    public HomeBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HomeBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is viewModel.currentRoute and slot 1
        // is viewModel.isLoading, matching both the cases in onFieldChange and the
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each captured view's tag is reset to null once the view is held in a field, so nothing
        // from the lookup stays on the view.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mine.setTag(null);
        this.note.setTag(null);
        this.readingImage.setTag(null);
        this.waiting.setTag(null);
        // Stores this binding on the root view so that later lookups starting from the view return
        // this instance.
        setRootTag(root);
        // listeners
        mCallback15 = new cc.readlater.generated.callback.OnClickListener(this, 3);
        mCallback13 = new cc.readlater.generated.callback.OnClickListener(this, 1);
        mCallback14 = new cc.readlater.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty and queues the first pass, which is also the pass that attaches
        // the click listeners, since only bit 0x8 does that.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means "everything": it falls inside every mask executeBindings tests
                // (0xd, 0xe, 0xf) and is the only bit that reattaches listeners. Overwriting
                // rather than OR-ing is enough because 0x8 covers the finer bits.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added while a pass is running, means a rebind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 4 is known here. Any other id returns false so the caller can tell that
        // this layout has no such variable.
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
            // Bit 0x4 makes the next pass re-read both currentRoute and isLoading from the new
            // view model. With a null view model, every route comparison is false and the reading
            // icon shows its not-loading drawable.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding's own viewModel property, separately from the rebind
        // requested next.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered through updateLiveDataRegistration changes. localFieldId
     * is the slot given at registration; returning true requests a rebind, and unknown slots
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentRoute((androidx.lifecycle.LiveData<cc.readlater.home.Route>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentRoute(androidx.lifecycle.LiveData<cc.readlater.home.Route> ViewModelCurrentRoute, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // A whole-value change on currentRoute sets bit 0x1, which falls only in mask
                    // 0xd, so just the route colors are recomputed. Any other fieldId returns
                    // false and triggers nothing.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0xe, so a loading change recomputes just the
                    // reading drawable.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under one lock means a change that lands during this
            // pass sets fresh bits and causes another pass, rather than being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every expression in this pass uses the same view model, even
        // if setViewModel runs meanwhile.
        cc.readlater.home.HomeViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsLoadingGetValue = false;
        boolean viewModelCurrentRouteEqualsWaiting = false;
        boolean viewModelCurrentRouteEqualsNote = false;
        int readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt3 = 0;
        boolean viewModelCurrentRouteEqualsReading = false;
        boolean viewModelCurrentRouteEqualsMine = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        androidx.lifecycle.LiveData<cc.readlater.home.Route> viewModelCurrentRoute = null;
        android.graphics.drawable.Drawable readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt1 = null;
        cc.readlater.home.Route viewModelCurrentRouteGetValue = null;
        int viewModelCurrentRouteEqualsWaitingInt116 = 0;
        int viewModelCurrentRouteEqualsWaitingInt3255 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading = null;
        int viewModelCurrentRouteEqualsNoteInt4128 = 0;
        int viewModelCurrentRouteEqualsNoteInt4 = 0;
        int viewModelCurrentRouteEqualsReadingInt106384 = 0;
        int viewModelCurrentRouteEqualsReadingInt10 = 0;
        int viewModelCurrentRouteEqualsMineInt1632 = 0;
        int viewModelCurrentRouteEqualsMineInt16 = 0;

            // 0xf is every input bit. 0xd is 0x1 (route) + 0x4 (view model) + 0x8 (all), and 0xe
            // is 0x2 (loading) + 0x4 + 0x8.
            if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.currentRoute
                    viewModelCurrentRoute = null;
                    if (viewModel != null) {
                        // read viewModel.currentRoute
                        viewModelCurrentRoute = viewModel.getCurrentRoute();
                    }
                    // Moves the slot 0 observer to the current LiveData, or drops it when that is
                    // null, so later route changes come back through onFieldChange case 0.
                    updateLiveDataRegistration(0, viewModelCurrentRoute);


                    // The value is read only when the LiveData exists. Otherwise the route stays
                    // null, the four identity comparisons below are all false, and every pair gets
                    // its default colors.
                    if (viewModelCurrentRoute != null) {
                        // read viewModel.currentRoute.getValue()
                        viewModelCurrentRouteGetValue = viewModelCurrentRoute.getValue();
                    }


                    // read viewModel.currentRoute.getValue() == Route.Waiting
                    viewModelCurrentRouteEqualsWaiting = (viewModelCurrentRouteGetValue) == (cc.readlater.home.Route.Waiting);
                    // read viewModel.currentRoute.getValue() == Route.Note
                    viewModelCurrentRouteEqualsNote = (viewModelCurrentRouteGetValue) == (cc.readlater.home.Route.Note);
                    // read viewModel.currentRoute.getValue() == Route.Reading
                    viewModelCurrentRouteEqualsReading = (viewModelCurrentRouteGetValue) == (cc.readlater.home.Route.Reading);
                    // read viewModel.currentRoute.getValue() == Route.Mine
                    viewModelCurrentRouteEqualsMine = (viewModelCurrentRouteGetValue) == (cc.readlater.home.Route.Mine);
                // These branch bits are recorded only in the local copy; they never reach
                // mDirtyFlags.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCurrentRouteEqualsWaiting) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCurrentRouteEqualsNote) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCurrentRouteEqualsReading) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCurrentRouteEqualsMine) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.currentRoute.getValue() == Route.Waiting ? @color/colorPrimary : @color/black
                    viewModelCurrentRouteEqualsWaitingInt116 = ((viewModelCurrentRouteEqualsWaiting) ? (getColorFromResource(mboundView5, R.color.colorPrimary)) : (getColorFromResource(mboundView5, R.color.black)));
                    // read viewModel.currentRoute.getValue() == Route.Waiting ? @color/colorPrimary : @color/imageDefault
                    viewModelCurrentRouteEqualsWaitingInt3255 = ((viewModelCurrentRouteEqualsWaiting) ? (getColorFromResource(mboundView4, R.color.colorPrimary)) : (getColorFromResource(mboundView4, R.color.imageDefault)));
                    // read viewModel.currentRoute.getValue() == Route.Note ? @color/colorPrimary : @color/black
                    viewModelCurrentRouteEqualsNoteInt4128 = ((viewModelCurrentRouteEqualsNote) ? (getColorFromResource(mboundView8, R.color.colorPrimary)) : (getColorFromResource(mboundView8, R.color.black)));
                    // read viewModel.currentRoute.getValue() == Route.Note ? @color/colorPrimary : @color/imageDefault
                    viewModelCurrentRouteEqualsNoteInt4 = ((viewModelCurrentRouteEqualsNote) ? (getColorFromResource(mboundView7, R.color.colorPrimary)) : (getColorFromResource(mboundView7, R.color.imageDefault)));
                    // read viewModel.currentRoute.getValue() == Route.Reading ? @color/colorPrimary : @color/imageDefault
                    viewModelCurrentRouteEqualsReadingInt106384 = ((viewModelCurrentRouteEqualsReading) ? (getColorFromResource(readingImage, R.color.colorPrimary)) : (getColorFromResource(readingImage, R.color.imageDefault)));
                    // read viewModel.currentRoute.getValue() == Route.Reading ? @color/colorPrimary : @color/black
                    viewModelCurrentRouteEqualsReadingInt10 = ((viewModelCurrentRouteEqualsReading) ? (getColorFromResource(mboundView2, R.color.colorPrimary)) : (getColorFromResource(mboundView2, R.color.black)));
                    // read viewModel.currentRoute.getValue() == Route.Mine ? @color/colorPrimary : @color/black
                    viewModelCurrentRouteEqualsMineInt1632 = ((viewModelCurrentRouteEqualsMine) ? (getColorFromResource(mboundView11, R.color.colorPrimary)) : (getColorFromResource(mboundView11, R.color.black)));
                    // read viewModel.currentRoute.getValue() == Route.Mine ? @color/colorPrimary : @color/imageDefault
                    viewModelCurrentRouteEqualsMineInt16 = ((viewModelCurrentRouteEqualsMine) ? (getColorFromResource(mboundView10, R.color.colorPrimary)) : (getColorFromResource(mboundView10, R.color.imageDefault)));
                }
            // Runs for loading, view-model or full changes, so a lone route change (bit 0x1) skips
            // this block.
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.isLoading
                    viewModelIsLoading = null;
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Moves the slot 1 observer to the current isLoading LiveData, or drops it
                    // when there is none.
                    updateLiveDataRegistration(1, viewModelIsLoading);


                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading != null ? viewModelIsLoading.getValue() : null;

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                // safeUnbox turns a null Boolean into false, so a missing view model, LiveData or
                // value selects ic_book_thick_open_line, and only a true value selects ic_loading.
                // The drawable is resolved with readingImage's context.
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? @drawable/ic_loading : @drawable/ic_book_thick_open_line
                    readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt3 = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? (R.drawable.ic_loading) : (R.drawable.ic_book_thick_open_line);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? @drawable/ic_loading : @drawable/ic_book_thick_open_line
                    readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt1 = getDrawableFromResource(readingImage, readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt3);
            }
            }
        // Example: with the route set to Note, mboundView7 gets a colorPrimary tint and
        // mboundView8 colorPrimary text. The other three icons get imageDefault and the other
        // three labels black. Each color is looked up through its own target view.
        if ((dirtyFlags & 0xdL) != 0) {


            // setImageTintList exists only from API 21, so on older devices the icons keep their
            // own colors while the label colors below still change.
            if (getBuildSdkInt() >= 21) {
                mboundView10.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelCurrentRouteEqualsMineInt16));
                mboundView4.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelCurrentRouteEqualsWaitingInt3255));
                mboundView7.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelCurrentRouteEqualsNoteInt4));
                readingImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelCurrentRouteEqualsReadingInt106384));
            }
            this.mboundView11.setTextColor(viewModelCurrentRouteEqualsMineInt1632);
            this.mboundView2.setTextColor(viewModelCurrentRouteEqualsReadingInt10);
            this.mboundView5.setTextColor(viewModelCurrentRouteEqualsWaitingInt116);
            this.mboundView8.setTextColor(viewModelCurrentRouteEqualsNoteInt4128);
        }
        // Listeners are set only on a full invalidate, which the constructor triggers; later
        // view-model or LiveData changes leave them as they are.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mine.setOnClickListener(mCallback15);
            this.note.setOnClickListener(mCallback14);
            this.waiting.setOnClickListener(mCallback13);
        }
        // Applied for the same 0xe mask that computed the drawable, so a route-only pass leaves
        // the reading icon untouched.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.readingImage, readingImageAndroidDrawableIcLoadingViewModelIsLoadingInt1);
        }
    }

    /**
     * Receives clicks from the three callbacks: id 1 sets Route.Waiting, 2 sets Route.Note and 3
     * sets Route.Mine. A null view model or any other id makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cc.readlater.home.HomeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setRoute(cc.readlater.home.Route.Waiting);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setRoute(cc.readlater.home.Route.Note);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setRoute(cc.readlater.home.Route.Mine);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
