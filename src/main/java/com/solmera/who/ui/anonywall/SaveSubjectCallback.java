package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.listener.DefaultListener;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.util.GsonProvider;

/**
* 保存主题话题到数据库
*/
class SaveSubjectCallback extends DefaultListener<AnonyWallModel> {
    final AnonyWallFragment fragment;

    SaveSubjectCallback(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    /**
     * Only responses with code 0 and a non-null result are cached, so a failed response keeps the
     * last good copy.
     */
    @Override
    public void onSuccess(AnonyWallModel result) {
        if(result!=null && result.code==0 && result.result!=null) {
            fragment.cacheDao.save("subject", GsonProvider.getGson(fragment.getActivity()).toJson(result));
        }
    }
}
