package com.solmera.who.ui.anonywall;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.ui.home.MainTabActivity;

class WallRequestCallback extends JsonCallback<AnonyWallModel> {
    final AnonyWallFragment fragment;
    final LoadState loadType;

    WallRequestCallback(AnonyWallFragment fragment, LoadState loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    /**
     * The loading flag is cleared before the detached check, so later requests are not blocked.
     */
    @Override
    public synchronized void onSuccess(AnonyWallModel result) {
        fragment.loading = false;
        if (fragment.getActivity() == null) return;
        if (result != null && result.code == 0 && result.result != null) {
            ((MainTabActivity) fragment.getActivity()).setDynamicTipVisible(false);
            // A non-zero count triggers fetching the new messages and marking them read.
            if (result.result.count != 0) AnonyWallFragment.markMessagesRead(fragment.getActivity());
            if (loadType == LoadState.REFRESH) {
                fragment.theme = result.result.theme;
                // The "#" characters are stripped from the prefix, so "#topic#" shows as "topic".
                fragment.showSubject(fragment.theme.prefix.replace("#", ""), result.result.photo);
            }
            if (result.result.list != null && result.result.list.size() != 0) {
                // MORE appends a page, while REFRESH replaces all rows.
                if (loadType == LoadState.MORE) {
                    fragment.items.addAll(fragment.buildListItems(result.result.list, true));
                    fragment.entities.addAll(result.result.list);
                } else {
                    fragment.items.clear();
                    fragment.entities.clear();
                    fragment.items.addAll(fragment.buildListItems(result.result.list, false));
                    fragment.entities.addAll(result.result.list);
                }
                fragment.forwardFinishAction(loadType);
            } else {
                // An empty list marks the end of the data.
                fragment.requestReload();
            }

        } else {
            fragment.requestReload();
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable t) {
        fragment.loading = false;
        t.printStackTrace();
        if (fragment.getActivity() == null) return;
        fragment.forwardErrorAction(loadType);
    }
}
