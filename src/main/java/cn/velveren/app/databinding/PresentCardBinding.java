/*
 * Binds a present-card layout with a background view, two description texts, a poster image, a
 * share button and a friends description. It extends MembersBinding and sets the view model
 * through setMembersViewModel rather than setMemberInfo. The constructor maps nine slots and
 * forces a first bind. Later setVariable calls with id 26 mark the model dirty. executeBindings
 * then clears the flags under the lock and passes the model to PageBindingKt.bindLoadingState for
 * loadingView, the only view it updates.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class PresentCardBinding extends MembersBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.present_card_bg_view, 2);
        sViewsWithIds.put(R.id.present_title_bar, 3);
        sViewsWithIds.put(R.id.present_desc_one, 4);
        sViewsWithIds.put(R.id.present_desc_two, 5);
        sViewsWithIds.put(R.id.present_present_poster_imv, 6);
        sViewsWithIds.put(R.id.present_share_btn, 7);
        // Slots 2 to 8 are found by id. Slot 0 is the root and slot 1, loadingView, is taken from
        // its binding tag.
        sViewsWithIds.put(R.id.present_friends_desc, 8);
    }

    public PresentCardBinding(DataBindingComponent bindingComponent, View root) {
        // Size 9 covers slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PresentCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow MembersBinding's constructor order. The background view (slot 2) comes
        // first and loadingView (slot 1) fifth. The share button from slot 7 is cast to
        // LinearLayout.
        super(bindingComponent, root, 0, (View) bindings[2], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[8], (LoadingView) bindings[1], (ImageView) bindings[6], (LinearLayout) bindings[7], (TitleBar) bindings[3]);
        // The value -1 is replaced by 2 when invalidateAll runs at the end of this constructor.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // Forces one bindLoadingState pass after inflation, with null if no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is a full rebind, because mask 3 in executeBindings includes it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean handled;
        if (26 == variableId) {
            // Id 26 goes to setMembersViewModel. Any other id returns false.
            setMembersViewModel((MembersViewModel) object);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // cn.velveren.app.databinding.MembersBinding
    public void setMembersViewModel(MembersViewModel membersViewModel) {
        // The model is stored before the dirty bit is set, so the pass the bit triggers reads the
        // new value.
        this.membersViewModel = membersViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers under the same id 26 that setVariable accepts.
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MembersViewModel membersViewModel;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are taken and zeroed in one locked step, so a setter running afterwards
            // schedules its own pass.
            this.mDirtyFlags = 0L;
        }
        // Reads the MembersBinding field that setMembersViewModel writes.
        MembersViewModel viewModel = this.membersViewModel;
        if ((dirtyFlags & 3) != 0) {
            membersViewModel = viewModel;
        } else {
            membersViewModel = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // Runs when the flags are 1, 2 or 3, that is, after a model change or a full rebind.
            PageBindingKt.bindLoadingState(this.loadingView, membersViewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (localFieldCount is 0), so field changes never trigger
        // a rebind.
        return false;
    }
}
