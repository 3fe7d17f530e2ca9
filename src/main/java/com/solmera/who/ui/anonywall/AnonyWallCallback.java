package com.solmera.who.ui.anonywall;

import com.solmera.framework.net.listener.DefaultListener;
import com.solmera.who.model.AnonyWallModel;
import com.solmera.who.util.GsonProvider;

class AnonyWallCallback extends DefaultListener<AnonyWallModel> {
    private final AnonyWallFragment2 fragment;

    AnonyWallCallback(AnonyWallFragment2 anonywallfragment) {
        super();
        fragment = anonywallfragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(AnonyWallModel data) {
        if (data != null && data.code == 0 && data.result != null) {
            fragment.cacheDao.save("anony_wall_main",
                    GsonProvider.getGson(fragment.getActivity()).toJson(data));

        }
    }
}
