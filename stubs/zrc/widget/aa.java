// Stand-in for the zrc pull-to-refresh list library (ZrcListView.OnStartListener for refresh start, renamed aa).
package zrc.widget;

public interface aa { void a(); }
