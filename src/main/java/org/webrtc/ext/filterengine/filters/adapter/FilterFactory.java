/*
 * Keeps one static adapter set through init and returns it, falling back to a new
 * DefaultFilterAdapter while it is null.
 */
package org.webrtc.ext.filterengine.filters.adapter;

public class FilterFactory {
    private static IFilterAdapter iFilterAdapter;

    public static void init(IFilterAdapter iFilterAdapter){
        FilterFactory.iFilterAdapter = iFilterAdapter;
    }

    public static IFilterAdapter createFilterAdapter(){
        return iFilterAdapter == null ? new DefaultFilterAdapter() : iFilterAdapter;
    }
}
