/*
 * Callback for a tapped pager item and for the index of a newly selected page.
 */
package core.data.listeners;

public interface ItemSelectionListener<T> {

    void onItemSelected(T item);

    void onPageChanged(int numPage);
}
