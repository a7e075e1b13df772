/*
 * Builds the set of light-up choices offered to the user and holds one randomly chosen current
 * pick. updateItems merges active fetched resources from LightUpResManager with a caller-supplied
 * default list, removing duplicate ids and keeping the fetched entry. It then makes a pick and
 * sets ready, and the getters return 0, null or false until that has happened and again after
 * reset. Items are tagged type 0 when fetched and 1 when default, and filterByType splits them for
 * the random URL pickers. updateItems and reset hold the lock, while the getters and pickRandom
 * read the fields without it.
 */
package com.ixvivel.android.common.helper.light_up_res;

import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LightUpSelector {
    private final Object lock = new Object();
    private int selectType;
    private List<SelectionItem> items;
    private boolean ready;
    private int selectedId;
    private String selectedUrl;

    /**
     * One selectable light. Equality and hash use only id, which is what lets the HashSet in
     * updateItems reject a default item whose id is already present; the url is passed through
     * DispatcherUrls.resolveFileUrl on construction.
     */
    public static class SelectionItem {
        public int type;
        public int id;
        public String url;

        public SelectionItem(int type, int id, String url) {
            this.type = type;
            this.id = id;
            this.url = DispatcherUrls.resolveFileUrl(url);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SelectionItem) {
                return this.id == ((SelectionItem) obj).id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    LightUpSelector() {
        this.ready = false;
        this.selectType = 0;
        this.items = new ArrayList<>();
    }

    public static LightUpSelector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void updateItems(List<SelectionItem> defaultList, int type) {
        synchronized (lock) {
            selectType = type;
            // A HashSet keeps the first item added for each id, so adding fetched items before
            // defaults makes a fetched light hide a default one with the same id; items ends up in
            // the set's iteration order, not input order.
            Set<SelectionItem> set = new HashSet<>();
            List<LightUpResEntity> entities = LightUpResManager.getInstance().getActiveResList();
            // 先添加拉取的灯, 同id的本地灯不再加入
            if (entities != null && entities.size() > 0) {
                for (LightUpResEntity entity : entities) {
                    SelectionItem item = null;
                    if (entity != null) {
                        item = new SelectionItem(0, entity.light_up_id, entity.pic);
                    }
                    if (item != null) {
                        set.add(item);
                    }
                }
            }
            if (defaultList != null && defaultList.size() > 0) {
                for (SelectionItem item : defaultList) {
                    if (item != null) {
                        // 1-默认，0-拉取
                        item.type = 1;
                        set.add(item);
                    }
                }
            }
            this.items.clear();
            this.items.addAll(set);
            selectedId = 0;
            selectedUrl = null;
            // With selectType 1 or higher the pick comes from the whole defaultList, including ids
            // hidden by fetched duplicates; otherwise, or when defaultList is empty, it comes from
            // the fetched resources. If both are empty the pick stays 0 and null, but ready still
            // becomes true.
            if (selectType >= 1 && defaultList != null && defaultList.size() > 0) {
                Random random = new Random(System.currentTimeMillis());
                int index = random.nextInt(defaultList.size());
                SelectionItem item = defaultList.get(index);
                selectedId = item.id;
                selectedUrl = item.url;
            } else if (entities != null && entities.size() > 0) {
                Random random = new Random(System.currentTimeMillis());
                int index = random.nextInt(entities.size());
                LightUpResEntity item = entities.get(index);
                selectedId = item.light_up_id;
                selectedUrl = item.pic;
            }
            ready = true;
        }
    }

    /**
     * Scans items linearly for the id, regardless of type.
     */
    public boolean hasItemWithId(int id) {
        if (!ready) {
            return false;
        }
        boolean result = false;
        if (items.size() > 0) {
            for (SelectionItem item : items) {
                if (item != null && item.id == id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reselects from the current items without rebuilding them and without checking ready. With
     * type 1 or higher it draws from default items; otherwise, or when there are none, it draws
     * from the manager's active fetched resources, and it leaves 0 and null if those are empty
     * too.
     */
    public void pickRandom(int type) {
        selectType = type;
        selectedId = 0;
        selectedUrl = null;
        List<SelectionItem> list = filterByType(1);
        if (selectType >= 1 && list != null && list.size() > 0) {
            Random random = new Random(System.currentTimeMillis());
            int index = random.nextInt(list.size());
            SelectionItem item = list.get(index);
            selectedId = item.id;
            selectedUrl = item.url;
        } else {
            List<LightUpResEntity> entities = LightUpResManager.getInstance().getActiveResList();
            if (entities != null && entities.size() > 0) {
                Random random = new Random(System.currentTimeMillis());
                int index = random.nextInt(entities.size());
                LightUpResEntity item = entities.get(index);
                selectedId = item.light_up_id;
                selectedUrl = item.pic;
            }
        }
    }

    public int getSelectedId() {
        if (!ready) {
            return 0;
        }
        return selectedId;
    }

    public String getSelectedUrl() {
        if (!ready) {
            return null;
        }
        return selectedUrl;
    }

    public String getUrlById(int id) {
        if (!ready) {
            return null;
        }
        String result = null;
        if (items.size() > 0) {
            for (SelectionItem item : items) {
                if (item != null && item.id == id) {
                    result = item.url;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Includes every item of both types in the set's iteration order, and gives an empty list, not
     * null, when ready but items is empty.
     */
    public List<String> getAllUrls() {
        if (!ready) {
            return null;
        }
        List<String> result = new ArrayList<>();
        if (items.size() > 0) {
            for (SelectionItem item : items) {
                result.add(item.url);
            }
        }
        return result;
    }

    /**
     * Draws among default items (type 1) only, and returns null when there are none.
     */
    public String pickRandomUrl() {
        if (!ready) {
            return null;
        }
        List<SelectionItem> list = filterByType(1);
        if (list != null && list.size() > 0) {
            Random random = new Random(System.currentTimeMillis());
            int index = random.nextInt(list.size());
            SelectionItem item = list.get(index);
            return item.url;
        }
        return null;
    }

    /**
     * Draws among fetched items (type 0) only, and returns null when there are none.
     */
    public String pickRandomDefaultUrl() {
        if (!ready) {
            return null;
        }
        List<SelectionItem> list = filterByType(0);
        if (list != null && list.size() > 0) {
            Random random = new Random(System.currentTimeMillis());
            int index = random.nextInt(list.size());
            SelectionItem item = list.get(index);
            return item.url;
        }
        return null;
    }

    /**
     * Returns the selector to its unready state, so every getter answers as it did before the
     * first updateItems.
     */
    public void reset() {
        synchronized (lock) {
            items.clear();
            selectType = 0;
            selectedId = 0;
            selectedUrl = null;
            ready = false;
        }
    }

    /**
     * Returns null when items is empty and an empty list when items exist but none match, so
     * callers check both.
     */
    private List<SelectionItem> filterByType(int type) {
        List<SelectionItem> result = null;
        if (items.size() > 0) {
            result = new ArrayList<>();
            for (SelectionItem item : items) {
                if (item.type == type) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    private static class InstanceHolder {
        private static final LightUpSelector INSTANCE = new LightUpSelector();
    }
}
