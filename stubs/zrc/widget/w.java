// Stand-in for the zrc pull-to-refresh list library (ZrcListView.OnItemClickListener, renamed w).
package zrc.widget;

import android.view.View;

public interface w { void a(ZrcListView parent, View view, int position, long id); }
