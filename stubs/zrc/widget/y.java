// Stand-in for the zrc pull-to-refresh list library (ZrcAbsListView.OnScrollListener, renamed y).
package zrc.widget;

public interface y {
    void a(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    void a(ZrcAbsListView view, int scrollState);
}
