/*
 * Binds the walk-with-me main layout, which holds three included layouts whose bindings are nested
 * inside this one. The constructor maps eight view slots, registers the three nested bindings as
 * contained children, and forces a full rebind. This binding has no variables of its own. Its bits
 * 0x1, 0x2 and 0x4 record change reports from the third, second and first nested binding, and bit
 * 0x8 marks a full invalidation. invalidateAll, hasPendingBindings and executeBindings each also
 * act on all three children, so the nested layouts refresh together with the parent.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class FragmentWalkWithMeMainBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all. The three includes sit inside slot 1, the walkWithMeMain
        // LinearLayout, and take slots 2 to 4 in the order of the names and layout ids given.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"walk_with_me_first", "walk_with_me_second", "walk_with_me_third"},
            new int[] {2, 3, 4},
            new int[] {com.pelrenex.shai.R.layout.walk_with_me_first, com.pelrenex.shai.R.layout.walk_with_me_second, com.pelrenex.shai.R.layout.walk_with_me_third});
        // Views found by id take slots 5 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelrenex.shai.R.id.wwm_main_layout, 5);
        sViewsWithIds.put(com.pelrenex.shai.R.id.wwm_btn_layout, 6);
        sViewsWithIds.put(com.pelrenex.shai.R.id.walk_with_me_btn, 7);
    }
    // views
    public final android.widget.ImageButton walkWithMeBtn;
    public final android.widget.LinearLayout walkWithMeMain;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.FrameLayout wwmBtnLayout;
    public final com.pelrenex.shai.databinding.WalkWithMeFirstBinding wwmFirstLayout;
    public final android.widget.LinearLayout wwmMainLayout;
    public final com.pelrenex.shai.databinding.WalkWithMeSecondBinding wwmSecondLayout;
    public final com.pelrenex.shai.databinding.WalkWithMeThirdBinding wwmThirdLayout;

    public FragmentWalkWithMeMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed local fields, matching the ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Views matched by binding tag have their tag cleared. Views matched by id, in slots 5 to
        // 7, keep theirs.
        this.mboundView0.setTag(null);
        this.walkWithMeBtn = (android.widget.ImageButton) bindings[7];
        this.walkWithMeMain = (android.widget.LinearLayout) bindings[1];
        this.walkWithMeMain.setTag(null);
        this.wwmBtnLayout = (android.widget.FrameLayout) bindings[6];
        this.wwmFirstLayout = (com.pelrenex.shai.databinding.WalkWithMeFirstBinding) bindings[2];
        // Makes the nested binding a child of this one, so a rebind the child requests goes
        // through this binding.
        setContainedBinding(this.wwmFirstLayout);
        this.wwmMainLayout = (android.widget.LinearLayout) bindings[5];
        this.wwmSecondLayout = (com.pelrenex.shai.databinding.WalkWithMeSecondBinding) bindings[3];
        setContainedBinding(this.wwmSecondLayout);
        this.wwmThirdLayout = (com.pelrenex.shai.databinding.WalkWithMeThirdBinding) bindings[4];
        setContainedBinding(this.wwmThirdLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is not one of the child bits, so on its own it marks a refresh of the
                // whole parent.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated as well. A parent pass only runs their pending bindings, so
        // without this they would keep their old views.
        wwmFirstLayout.invalidateAll();
        wwmSecondLayout.invalidateAll();
        wwmThirdLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in any child counts as pending for the parent. The children are checked
        // first to third, and the method returns at the first hit.
        if (wwmFirstLayout.hasPendingBindings()) {
            return true;
        }
        if (wwmSecondLayout.hasPendingBindings()) {
            return true;
        }
        if (wwmThirdLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the third layout, 1 the second and 2 the first; each handler sets
                // its own dirty bit.
                return onChangeWwmThirdLayout((com.pelrenex.shai.databinding.WalkWithMeThirdBinding) object, fieldId);
            case 1 :
                return onChangeWwmSecondLayout((com.pelrenex.shai.databinding.WalkWithMeSecondBinding) object, fieldId);
            case 2 :
                return onChangeWwmFirstLayout((com.pelrenex.shai.databinding.WalkWithMeFirstBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWwmThirdLayout(com.pelrenex.shai.databinding.WalkWithMeThirdBinding wwmThirdLayout, int fieldId) {
        switch (fieldId) {
            // Only field id 0 of the nested binding marks this one dirty. Any other field returns
            // false and leaves the flags as they are.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeWwmSecondLayout(com.pelrenex.shai.databinding.WalkWithMeSecondBinding wwmSecondLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeWwmFirstLayout(com.pelrenex.shai.databinding.WalkWithMeFirstBinding wwmFirstLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are still cleared under the lock, although no bit selects different work
            // here; every pass runs all three children.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in the order first, second, third.
        executeBindingsOn(wwmFirstLayout);
        executeBindingsOn(wwmSecondLayout);
        executeBindingsOn(wwmThirdLayout);
    }

    public static FragmentWalkWithMeMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWalkWithMeMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (FragmentWalkWithMeMainBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_walk_with_me_main,
                root, attachToRoot, bindingComponent);
    }

    public static FragmentWalkWithMeMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWalkWithMeMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then requires the layout tag checked in bind.
        return bind(inflater.inflate(R.layout.fragment_walk_with_me_main, null, false), bindingComponent);
    }

    public static FragmentWalkWithMeMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWalkWithMeMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails before the constructor casts
        // its slots.
        if (!"layout/fragment_walk_with_me_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWalkWithMeMainBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wwmThirdLayout
        flag 1 (0x2L): wwmSecondLayout
        flag 2 (0x4L): wwmFirstLayout
        flag 3 (0x8L): null
        flag mapping end*/
}
