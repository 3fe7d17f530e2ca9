/*
 * Appends successfully loaded normal comments to the DanmuView's content list and restarts display
 * with showDanmu.
 */
package com.solmera.who.widget;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyGetNormalCommentModel;

class NormalCommentCallback extends JsonCallback<AnonyGetNormalCommentModel>
{

    final DanmuView danmuView;

    NormalCommentCallback(DanmuView danmuview)
    {
        danmuView = danmuview;
    }

    public void onSuccess(AnonyGetNormalCommentModel model)
    {
        // A null or empty list returns early, leaving the current content and display untouched.
        if(model.result.normal == null || model.result.normal.size() == 0)
            return;
        danmuView.getDanmuContent().addAll(model.result.normal);
        danmuView.showDanmu();
    }
}
