/*
 * Reads the wall's cached JSON under "anony_wall_main" off the main thread, parses it with the
 * app's Gson and feeds the result to the wall's response handler as if it had just loaded.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.framework.task.BackgroundTask;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.util.GsonProvider;

class WallCacheTask extends BackgroundTask<String, Integer, AnonyWallModel> {

    final AnonyWallFragment2 wall;

    WallCacheTask(AnonyWallFragment2 anonyWallFragment) {
        this.wall = anonyWallFragment;
    }

    @Override
    protected AnonyWallModel doInBackground(String... params) {
        AnonyWallModel wallModel = null;
        String value = wall.cacheDao.getValue("anony_wall_main");
        if (value != null) {
            wallModel = GsonProvider.getGson(wall.getActivity()).fromJson(value, AnonyWallModel.class);
        }

        return wallModel;
    }

    @Override
    protected void onPostExecute(AnonyWallModel anonyWallModel) {
        if (anonyWallModel != null) {
            // Applied only while the list holds at most one item, so a cache read that finishes
            // late does not overwrite loaded data.
            if (wall.items.size() <= 1) {
                wall.wallResponseHandler.onSuccess(anonyWallModel);
            }
        }
    }
}
