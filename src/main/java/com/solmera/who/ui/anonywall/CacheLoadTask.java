package com.solmera.who.ui.anonywall;

import com.solmera.framework.task.BackgroundTask;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.util.GsonProvider;

/**
* 加载缓存
*/
class CacheLoadTask extends BackgroundTask<String, Integer, AnonyWallModel> {
    final AnonyWallFragment fragment;

    CacheLoadTask(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected AnonyWallModel doInBackground(String... params) {
        // Reads the key that SaveSubjectCallback writes. With no entry, this returns null and
        // nothing is applied.
        String cached = fragment.cacheDao.getValue("subject");
        if(cached!=null) {
            return GsonProvider.getGson(fragment.getActivity()).fromJson(cached, AnonyWallModel.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(AnonyWallModel model) {
        // The cache is applied only while at most one row is shown, so it never replaces network
        // data that arrived first.
        if(model!=null && fragment.items.size()<=1) {
            fragment.wallHandler.onSuccess(model);
        }
    }
}
