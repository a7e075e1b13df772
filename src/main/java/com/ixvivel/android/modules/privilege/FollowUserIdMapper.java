/*
 * Maps the cached follow set to a list of user ids in the set's iteration order; users cached as
 * 12 then 5 yield [12, 5].
 */
package com.ixvivel.android.modules.privilege;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class FollowUserIdMapper implements Function {
    FollowUserIdMapper(FollowManager manager) {
    }

    @Override
    public Object apply(Object value) throws Exception {
        Set caches = (Set) value;
        ArrayList userIds = new ArrayList();
        Iterator iterator = caches.iterator();

        while (iterator.hasNext()) {
            UserEntityCache cache = (UserEntityCache) iterator.next();
            userIds.add(cache.user_id);
        }

        return userIds;
    }
}
