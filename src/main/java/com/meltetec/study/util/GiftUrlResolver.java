/*
 * Looks up a live gift's image address by gift id in a given list, with one method for the large
 * image and one for the small image. Both scan the list in order, stop at the first gift whose id
 * matches, and return null when the list is null or has no match.
 */
package com.meltetec.study.util;

import com.meltetec.study.entity.live.LiveGiftBean;

import java.util.Iterator;
import java.util.List;

public final class GiftUrlResolver {
    public static final GiftUrlResolver INSTANCE = new GiftUrlResolver();

    private GiftUrlResolver() {
    }

    /**
     * A linear search: duplicate ids resolve to the earliest entry, and a matching gift whose big
     * field is null also yields null.
     */
    public final String getGiftBigUrl(int giftId, List<LiveGiftBean> list) {
        LiveGiftBean result = null;
        if (list != null) {
            Iterator<LiveGiftBean> iterator = list.iterator();

            while (iterator.hasNext()) {
                LiveGiftBean gift = (LiveGiftBean) iterator.next();
                if (gift.getId() == giftId) {
                    result = gift;
                    break;
                }
            }
        }

        return (result != null) ? result.getBig() : null;
    }

    public final String getGiftSmallUrl(int giftId, List<LiveGiftBean> list) {
        LiveGiftBean result = null;
        if (list != null) {
            Iterator<LiveGiftBean> iterator = list.iterator();

            while (iterator.hasNext()) {
                LiveGiftBean gift = (LiveGiftBean) iterator.next();
                if (gift.getId() == giftId) {
                    result = gift;
                    break;
                }
            }
        }

        return (result != null) ? result.getSmall() : null;
    }
}
