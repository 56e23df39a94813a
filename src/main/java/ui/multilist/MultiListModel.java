/*
 * One category row's data: its id, title, whether it is the user's own list, and its apps; the
 * adapter treats a null model as a loading row.
 */
package ui.multilist;

import app.order.model.OrderDetail;

import java.util.List;

public class MultiListModel {
    public int categoryId;
    public String title;
    public boolean isMine;
    public List<OrderDetail> apps;

    public MultiListModel(int categoryId, String title, boolean isMine, List<OrderDetail> apps) {
        this.categoryId = categoryId;
        this.title = title;
        this.isMine = isMine;
        this.apps = apps;
    }

    public MultiListModel() {
        super();
    }

}
