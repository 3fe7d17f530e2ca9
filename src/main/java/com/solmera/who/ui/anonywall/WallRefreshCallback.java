/*
 * Replaces the wall's items and entities with a fresh reply's list and signals that the refresh is
 * done, but only for code 0 with a non-null list; the adapter is notified in every case. It
 * neither touches the loading flag nor requests a reload.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyWallModel;

class WallRefreshCallback extends JsonCallback<AnonyWallModel> {

    final AnonyWallFragment2 wall;

    WallRefreshCallback(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override

    public synchronized void onSuccess(AnonyWallModel anonyWallModel) {
        if (anonyWallModel != null && anonyWallModel.code == 0 && anonyWallModel.result != null
                && anonyWallModel.result.list != null) {
            wall.items.clear();
            wall.entities.clear();
            wall.items.addAll(wall.buildItems(anonyWallModel.result.list, false));
            wall.entities.addAll(anonyWallModel.result.list);
            wall.notifyRefreshDone();
        }
        wall.adapter.notifyDataSetChanged();
    }

}
