/*
 * Binds a mail search screen: a results string goes into a TextView, and a query string is passed
 * to an included empty-results layout. Setters set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the mask under the lock and writes only what the bits call for,
 * and 0x8 forces both writes. The included binding is invalidated, checked for pending work and
 * executed together with this one.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentSearchMailBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Five slots: 0 and 1 are bound views, 2 is the include, and 3 and 4 are the id-only views
    // below.
    sIncludes =
        new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"layout_mail_empty_search_results"}, new int[] {2}, new int[] {
        R.layout.layout_mail_empty_search_results});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_results_title, 3);
    sViewsWithIds.put(R.id.list_items, 4);
  }

  /**
   * The bits are 0x1 for an include change, 0x2 results, 0x4 query and 0x8 full rebind; every bit
   * is set until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public final LayoutMailEmptySearchResultsBinding layoutMailEmptySearchResults;

  public final LinearLayout layoutResultsTitle;

  public final RecyclerView listItems;

  private final FrameLayout mboundView0;

  private final TextView mboundView1;

  public FragmentSearchMailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // The casts below rely on this slot layout from sIncludes and sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.layoutMailEmptySearchResults = (LayoutMailEmptySearchResultsBinding) bindings[2];
    setContainedBinding(this.layoutMailEmptySearchResults);
    this.layoutResultsTitle = (LinearLayout) bindings[3];
    this.listItems = (RecyclerView) bindings[4];
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with 0x8, which both masks in executeBindings contain.
        mDirtyFlags = 0x8L;
    }
    layoutMailEmptySearchResults.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include also counts as pending here.
    if (layoutMailEmptySearchResults.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch(variableId) {
        case 61 :
            setQuery((String) variable);
            break;
        case 66 :
            setResults((String) variable);
            break;
        default :
            variableSet = false;
            break;
        }
    return variableSet;
  }

  private String mResults;
  public void setResults(String Results) {
    this.mResults = Results;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(66);
    super.requestRebind();
  }
  public String getResults() {
    return this.mResults;
  }

  private String mQuery;
  /**
   * Stores the value, sets 0x4 under the lock, notifies id 61 and requests a rebind; the include
   * receives the value only in executeBindings.
   */
  public void setQuery(String Query) {
    this.mQuery = Query;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(61);
    super.requestRebind();
  }
  public String getQuery() {
    return this.mQuery;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutMailEmptySearchResults((LayoutMailEmptySearchResultsBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 sets 0x1, which neither mask below tests, so it only keeps hasPendingBindings true
   * until the next pass.
   */
  private boolean onChangeLayoutMailEmptySearchResults(LayoutMailEmptySearchResultsBinding LayoutMailEmptySearchResults, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under one lock keeps a concurrent setter's bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String results = mResults;
    java.lang.String query = mQuery;

    // Example: setQuery("inbox") sets 0x4. Since 0x4 & 0xc is nonzero the query reaches the
    // include, while 0x4 & 0xa is zero, so mboundView1 keeps its text.
    if ((dirtyFlags & 0xcL) != 0) {
      this.layoutMailEmptySearchResults.setQuery(query);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, results);
    }
    // The include runs its own bindings after it has received the query.
    executeBindingsOn(layoutMailEmptySearchResults);
  }
  public static FragmentSearchMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSearchMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (FragmentSearchMailBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_search_mail, root, attachToRoot, bindingComponent);
  }
  public static FragmentSearchMailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSearchMailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and then checks the root tag through bind.
    return bind(inflater.inflate(R.layout.fragment_search_mail, null, false), bindingComponent);
  }
  public static FragmentSearchMailBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentSearchMailBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root tagged layout/fragment_search_mail_0 is accepted; any other tag, including null,
    // throws.
    if (!"layout/fragment_search_mail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSearchMailBinding(bindingComponent, view);
  }
}
