/*
 * Applies the result of a wall load to AnonyWallFragment2, as a refresh or a load-more given by
 * loadType. Each reply first clears the loading flag and is dropped if the fragment is detached. A
 * valid reply with entries replaces or extends the items and entities lists and reports the load
 * as finished. An empty or failed reply asks the wall to reload instead.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.ui.home.MainTabActivity;

class WallLoadCallback extends JsonCallback<AnonyWallModel> {

    final AnonyWallFragment2 wall;
    final LoadState loadType;

    WallLoadCallback(AnonyWallFragment2 anonyWallFragment, LoadState loadType) {
        this.wall = anonyWallFragment;
        this.loadType = loadType;
    }

    @Override
    public synchronized void onSuccess(AnonyWallModel anonyWallModel) {
        wall.loading = false;
        if (wall.getActivity() == null) return;

        if (anonyWallModel != null && anonyWallModel.code == 0 && anonyWallModel.result != null) {
            ((MainTabActivity) wall.getActivity()).setDynamicTipVisible(false);
            // Any non-zero count in the result marks the wall's messages read.
            if (anonyWallModel.result.count != 0) {
                AnonyWallFragment2.markMessagesRead(wall.getActivity());
            }
            if (anonyWallModel.result.list != null && anonyWallModel.result.list.size() != 0) {
                // MORE appends to both lists and any other state replaces them, which keeps items
                // and entities aligned.
                if (loadType == LoadState.MORE) {
                    wall.items.addAll(wall.buildItems(anonyWallModel.result.list, true));
                    wall.entities.addAll(anonyWallModel.result.list);

                } else {
                    wall.items.clear();
                    wall.entities.clear();
                    wall.items.addAll(wall.buildItems(anonyWallModel.result.list, false));
                    wall.entities.addAll(anonyWallModel.result.list);
                }
                wall.forwardFinishAction(loadType);
            } else {
                wall.requestReload();
            }
        } else {
            wall.requestReload();
        }

        wall.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable error) {
        wall.loading = false;
        error.printStackTrace();
        if (wall.getActivity() != null) {

            wall.forwardErrorAction(loadType);
        }
    }
}
