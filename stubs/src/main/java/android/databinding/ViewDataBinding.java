/*
 * Stands in for the data-binding runtime library (com.android.databinding:library, class
 * android.databinding.ViewDataBinding), which Maven Central does not serve. Only the members that
 * the generated bindings in com.pelrenex.shai.databinding and the app call are here.
 */
package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

/**
 * Base of every generated binding. It finds the views of an inflated layout for the binding's
 * slots, keeps the binding reachable from its root view and runs {@link #executeBindings()} when
 * a setter has asked for a rebind.
 */
public abstract class ViewDataBinding {

    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Set for a binding of an included layout: its rebinds are run by this outer binding.
     */
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Binds at once even when the root is detached from its window; from API 19 the
            // library instead waits for a reattach listener in that case.
            executePendingBindings();
        }
    };

    /**
     * @param bindingComponent handed on to included bindings by {@link #mapBindings}; this app's
     *                         component has no members, so it is not kept
     * @param localFieldCount  number of observable fields the binding could observe; no binding of
     *                         this app registers one, so the count is not kept
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /**
     * Tells observers of this binding that a property changed. Observers can't be added to a
     * binding in this app, so there is no one to tell; the setters still call it after storing a
     * value and then ask for a rebind.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Runs the pending bindings now, on the calling thread. An included binding hands this on to
     * the binding that contains it, which binds the included one in the same pass.
     */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // A setter called while binding: run again afterwards.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            // No OnRebindCallback can cancel or watch this pass, because this stub has no
            // addOnRebindCallback, unlike the library.
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main thread, once however often it is
     * asked for before it runs.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts a plain Handler message, whereas from API 16 the library posts a Choreographer
        // frame callback, so here the rebind runs as an ordinary main-thread message.
        mUIThreadHandler.post(mRebindRunnable);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Keeps this binding on its root view, so the views it owns are skipped when an outer layout
     * maps its own bindings.
     */
    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(R.id.dataBinding);
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return view.getContext().getDrawable(resourceId);
        }
        return view.getResources().getDrawable(resourceId);
    }

    protected static int getColorFromResource(View view, int resourceId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return view.getContext().getColor(resourceId);
        }
        return view.getResources().getColor(resourceId);
    }

    /**
     * Walks the inflated view tree from root and returns the binding slots: the root tagged
     * {@code layout/<name>_<N>} and any view tagged {@code binding_<N>} go to slot N, a view whose
     * id is in viewsWithIds goes to the slot mapped to that id, and a child of a tagged view whose
     * tag is {@code layout/<x>_0}, with x listed for that view in includes, gets the binding of the
     * included layout in the slot listed for it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view,
            Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            // Already the root of another binding.
            return;
        }
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (tagText != null && tagText.startsWith(LAYOUT_TAG_PREFIX)) {
            if (!isRoot) {
                // The root of another layout's views: its binding_N tags count there, not here.
                return;
            }
            index = tagIndex(tagText);
        } else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
            index = tagIndex(tagText);
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (index >= 0 && bindInclude(bindingComponent, child, bindings, includes, index)) {
                continue;
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /**
     * Binds child when it is the root of a layout included in the slot parentIndex.
     */
    private static boolean bindInclude(DataBindingComponent bindingComponent, View child,
            Object[] bindings, IncludedLayouts includes, int parentIndex) {
        if (includes == null || parentIndex >= includes.layouts.length
                || includes.layouts[parentIndex] == null) {
            return false;
        }
        Object tag = child.getTag();
        if (!(tag instanceof String)) {
            return false;
        }
        String[] layouts = includes.layouts[parentIndex];
        for (int i = 0; i < layouts.length; i++) {
            int slot = includes.indexes[parentIndex][i];
            // Only the single child tagged with the name and _0 is bound; the library also gathers
            // the following root views of an included layout with several roots and binds them
            // together.
            if (tag.equals(LAYOUT_TAG_PREFIX + layouts[i] + "_0") && bindings[slot] == null) {
                bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
                        includes.layoutIds[parentIndex][i]);
                return true;
            }
        }
        return false;
    }

    /**
     * The number after the last '_' of a tag, or -1 if there is none.
     */
    private static int tagIndex(String tag) {
        int start = tag.lastIndexOf('_') + 1;
        if (start == 0 || start == tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(tag.substring(start));
    }

    /**
     * The layouts included directly in a binding's tagged views, by the slot of the including
     * view.
     */
    protected static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * @param parentIndex slot of the view the layouts are included in
         * @param layouts     names of the included layouts
         * @param indexes     slot of each included layout's binding
         * @param layoutIds   layout resource of each included layout
         */
        public void setIncludes(int parentIndex, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[parentIndex] = layouts;
            this.indexes[parentIndex] = indexes;
            this.layoutIds[parentIndex] = layoutIds;
        }
    }
}
