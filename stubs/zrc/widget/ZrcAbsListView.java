// Stand-in for the zrc pull-to-refresh list library (ZrcAbsListView: a ListView that reports scrolling to y).
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ZrcAbsListView extends ListView {
    private y scrollListener;

    public ZrcAbsListView(Context context) { this(context, null); }

    public ZrcAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView v, int state) { if (scrollListener != null) scrollListener.a(ZrcAbsListView.this, state); }
            public void onScroll(AbsListView v, int first, int count, int total) { if (scrollListener != null) scrollListener.a(ZrcAbsListView.this, first, count, total); }
        });
    }

    public void setOnScrollListener(y listener) { scrollListener = listener; }
}
