/*
 * Maps layout tags and binding-variable ids for data binding, and lists three further mappers to
 * consult. Its own layout tables are empty, so both getDataBinder overloads return null and
 * getLayoutId returns 0 for every tag, leaving that work to the mappers from collectDependencies.
 * Only the variable-id table has entries, and they match the constants in BR.
 */
package cn.dranerex.school;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int viewId) {
        // SparseIntArray.get yields 0 for an absent key, and this table holds no keys, so this
        // branch returns null for any viewId.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(viewId) <= 0) {
            return null;
        }
        final Object tag = view.getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int viewId) {
        // A null or empty array is rejected before views[0] is read, which would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(viewId) <= 0) {
            return null;
        }
        if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so tmpVal is null and 0 comes back, the same value returned for a null
        // tag.
        final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 9 give null; for example, 6 gives "message".
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.baijiayun.live.ui.DataBinderMapperImpl());
        result.add(new com.baijiayun.liveuibase.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(10);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "chatFragment");
            sKeys.put(2, "checkUnique");
            sKeys.put(3, "errorFragment");
            sKeys.put(4, "errorModel");
            sKeys.put(5, "handsupViewModel");
            sKeys.put(6, "message");
            sKeys.put(7, "pptviewmodel");
            sKeys.put(8, "user");
            sKeys.put(9, "viewmodel");
        }
    }
}
