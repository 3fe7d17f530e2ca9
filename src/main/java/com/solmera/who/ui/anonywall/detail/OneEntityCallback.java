/*
 * Receives the post fetched by AnonyDetailFragment.loadOneComment. On code 0 it replaces the
 * fragment's entity, adds the caller's comment to the normal list and the entity's comment field
 * to the hot list. It then rebuilds the list and requests normal comments, which needs entity to
 * be set first. Code 812 finishes the activity; any other reply only closes the dialog.
 */
package com.solmera.who.ui.anonywall.detail;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyOneEntityModel;

class OneEntityCallback extends JsonCallback<AnonyOneEntityModel> {
    final AnonyDetailFragment fragment;
    final AnonyCommentModel comment;

    OneEntityCallback(AnonyDetailFragment fragment, AnonyCommentModel comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public synchronized void onSuccess(AnonyOneEntityModel model) {
        fragment.notifyRefreshDone();
        if (model != null && model.code == 0 && model.result != null) {
            fragment.entity = model.result;
            if (comment != null) {
                fragment.entity.addNormal(comment);
            }
            fragment.entity.addHotList(fragment.entity.comment);
            fragment.refreshItems();
            fragment.loadNormalComments();
        }else if(model != null && model.code == 812){
            if(fragment.getActivity() != null){
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onError(Throwable exp) {
        fragment.notifyRefreshFailed();
        exp.printStackTrace();
    }
}
