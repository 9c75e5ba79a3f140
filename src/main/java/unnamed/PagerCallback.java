package unnamed;

/** A pager screen told of its page changes. */
public interface PagerCallback {
    void setPagerBackground(int position);

    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position);
}
