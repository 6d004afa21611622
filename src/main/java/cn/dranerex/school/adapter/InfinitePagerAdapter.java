package cn.dranerex.school.adapter;

/**
 * A version of {@link PagerAdapterCopy} that provides an effectively infinite
 * number of pages.  In this variant, you must override
 * {@link #getRealCount()} to indicate the true number of pages.
 */

@SuppressWarnings("java:S3740")
public abstract class InfinitePagerAdapter extends PagerAdapterCopy {
    public static final int INFINITE_COUNT = Integer.MAX_VALUE; // max number of pages when looping

    /**
     * Starts from the middle of the range so paging works both ways. For 3 real pages: 3 *
     * (715827882 / 2) + realPosition = 1073741823 + realPosition.
     */
    public int getExtendItem(int realPosition) {
        int eachCount = getRealCount();
        int totalCount = getCount();
        // With no real pages the index is returned as is, avoiding division by zero.
        if (eachCount <= 0) {
            return realPosition;
        } else {
            int factor = totalCount / eachCount;
            return eachCount * (factor / 2) + realPosition;
        }
    }

    @Override
    public int getCount() {
        return INFINITE_COUNT;
    }
}
