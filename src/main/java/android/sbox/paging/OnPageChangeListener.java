package android.sbox.paging;

/**
 * Subclasses override only the callbacks they need; both defaults do nothing.
 */
public class OnPageChangeListener {
     /**
     * Will be called whenever page changes.
     */
    public void onPageChange(Pager scroller) {};
    
    /**
     * Will be call whenever page count change.
     */
    public void onPageCountChange(Pager scroller) {};
}
