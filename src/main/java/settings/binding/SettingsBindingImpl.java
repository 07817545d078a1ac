package settings.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.crazy.ddgs.R;

public final class SettingsBindingImpl extends SettingsBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
     * indices run from 1 to 15.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor narrows it to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.top_line, 1);
        sViewsWithIds.put(R.id.my_agreement_layout, 2);
        sViewsWithIds.put(R.id.agreement_text, 3);
        sViewsWithIds.put(R.id.my_privacy_layout, 4);
        sViewsWithIds.put(R.id.privacy_text, 5);
        sViewsWithIds.put(R.id.my_feedback_layout, 6);
        sViewsWithIds.put(R.id.feedback_text, 7);
        sViewsWithIds.put(R.id.my_push_layout, 8);
        sViewsWithIds.put(R.id.push_text, 9);
        sViewsWithIds.put(R.id.push_btn, 10);
        sViewsWithIds.put(R.id.bottom_line, 11);
        sViewsWithIds.put(R.id.more_setting_layout, 12);
        sViewsWithIds.put(R.id.more_setting_text, 13);
        sViewsWithIds.put(R.id.my_exit_layout, 14);
        sViewsWithIds.put(R.id.exit_text, 15);
    }

    public SettingsBindingImpl(View view) {
        this(view, mapBindings(view));
        this.rootLayout.setTag(null);
        // Tagging the root with this binding lets the binding be looked up again from the view.
        view.setTag(R.id.dataBinding, this);
        // The same lock guards mDirtyFlags in executeBindings and hasPendingBindings, so writes here cannot interleave with them.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private SettingsBindingImpl(View view, Object[] bindings) {
        // Each index must match the slot given to that view's id in sViewsWithIds. A mismatch
        // either fails the cast or stores the wrong view.
        super(view, (TextView) bindings[3],
                (ConstraintLayout) bindings[0],
                (View) bindings[11],
                (TextView) bindings[15],
                (TextView) bindings[7],
                (ConstraintLayout) bindings[12],
                (TextView) bindings[13],
                (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[8],
                (TextView) bindings[5],
                (SwitchCompat) bindings[10],
                (TextView) bindings[9]);
    }

    // Collects the views of the layout into slots by the indices in sViewsWithIds; slot 0 is the root.
    private static Object[] mapBindings(View view) {
        // There are 16 slots: the root at 0 plus the highest index, 15.
        return ViewDataBinding.mapBindings(null, view, 16, null, sViewsWithIds);
    }

    // Nothing is bound; only the dirty flags are cleared.
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // This returns true while any dirty bit is set, which lasts until executeBindings clears the flags.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // The layout has no variables, so none can be set.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
