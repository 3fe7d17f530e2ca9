/*
 * Orders rank entries by descending count for sortRank, so the largest count comes first.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.who.model.DailyTopicModel.RankEntity;

import java.util.Comparator;

class RankComparator implements Comparator {

    final DailyTopicFragment fragment;

    RankComparator(DailyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByCount((RankEntity) lhs, (RankEntity) rhs);
    }

    public int compareByCount(RankEntity entity1, RankEntity entity2) {
        // For example, counts 5 and 9 give 9 - 5 = 4, which places the entry with 9 ahead.
        return entity2.count - entity1.count;
    }
}
