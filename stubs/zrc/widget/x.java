// Stand-in for the zrc pull-to-refresh list library (ZrcListView.OnItemLongClickListener, renamed x).
package zrc.widget;

import android.view.View;

public interface x { boolean a(ZrcListView parent, View view, int position, long id); }
