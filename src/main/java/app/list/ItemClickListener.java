package app.list;

/**
 * Callbacks for a tap and a long press on a list item, each given the item's adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
