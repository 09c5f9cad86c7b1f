/*
 * Binds the feedback layout's seven id-mapped views into the base binding and holds a view model,
 * but evaluates no expressions. The public constructor has mapBindings fill an eight-slot array:
 * slot 0 is the root and slots 1 to 7 come from sViewsWithIds. The private constructor then casts
 * those slots, in order, into the base constructor. setVariable routes id 26 to setViewModel.
 * Nothing else in this class reads the stored view model, and executeBindings is empty.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.setting.feedback.viewmodel.FeedbackViewModel;
import cn.velveren.app.view.TitleBar;

/** The feedback screen's binding: its views by the layout's ids, in the order the base takes them; it keeps the view model. */
public class FeedbackBindingImpl extends FeedbackBaseBinding {
    /**
     * Maps each layout id to its slot in the bindings array. Each slot must match the cast at the
     * same index in the private constructor, or construction fails with a ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.feedback_input_et, 1);
        sViewsWithIds.put(R.id.feedback_et_phone, 2);
        sViewsWithIds.put(R.id.feedback_word_count, 3);
        sViewsWithIds.put(R.id.feedback_phone_clear, 4);
        sViewsWithIds.put(R.id.feedback_list, 5);
        sViewsWithIds.put(R.id.feedback_submit, 6);
        sViewsWithIds.put(R.id.feedback_title_bar, 7);
    }

    public FeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (EditText) bindings[2], (TextView) bindings[3],
                (ImageView) bindings[4], (RecyclerView) bindings[5], (Button) bindings[6], (TitleBar) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and leaves the view model as it was.
        if (26 == variableId) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
