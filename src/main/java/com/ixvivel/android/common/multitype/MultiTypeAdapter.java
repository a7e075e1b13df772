/*
 * RecyclerView adapter that shows a list of mixed item types by handing each item to the binder
 * registered for its class. Binders must be registered before items are shown, since getTypeIndex
 * throws for an unknown class. View types are registry indexes: getItemViewType turns an item's
 * class into an index, onCreateViewHolder turns that index back into a binder, and
 * onBindViewHolder looks the binder up again from the item's class. All of these calls share the
 * item list and the registry.
 */
package com.ixvivel.android.common.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess", "unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterMarker,BinderRegistry {

    protected LayoutInflater inflater;

    private List<?> items;
    private BinderRegistry binderRegistry;

    private AdapterMarker marker;

    public MultiTypeAdapter() {
        this(null);
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
        binderRegistry = new TypeRegistry();
        marker = null;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any items are set.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        Class<?> itemClass = getItemClass(item);
        return getTypeIndex(itemClass);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        Class<?> itemClass = getItemClass(item);
        ItemViewBinder itemViewBinder = findBinder(itemClass);
        if (null != marker) {
            MultiTypeAdapter decorated = (MultiTypeAdapter) marker;
        }
        itemViewBinder.onBindViewHolder(holder, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemViewBinder binder = getBinder(viewType);
        // Lets the binder reach this adapter through getAdapter.
        binder.adapter = this;
        return binder.onCreateViewHolder(inflater, parent);
    }

    Class getItemClass(@NonNull Object item) {
        if (null != marker) {
            MultiTypeAdapter decorated = (MultiTypeAdapter) marker;
        }
        return item.getClass();
    }

    @Override
    public void register(Class<?> clazz, ItemViewBinder binder) {
        binderRegistry.register(clazz, binder);
    }

    @Override
    public int getTypeIndex(Class<?> clazz) throws ProviderNotFoundException {
        int index = binderRegistry.getTypeIndex(clazz);
        // A negative index means no registered class matches, not even as a supertype, so an
        // unregistered item type fails here at once.
        if (index < 0) {
            throw new ProviderNotFoundException(clazz);
        }
        return index;
    }

    @Override
    public ItemViewBinder getBinder(int position) {
        return binderRegistry.getBinder(position);
    }

    @Override
    public <T extends ItemViewBinder> T findBinder(Class<?> clazz) {
        return binderRegistry.findBinder(clazz);
    }
}
