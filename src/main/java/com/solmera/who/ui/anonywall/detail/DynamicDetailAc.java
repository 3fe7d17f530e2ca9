/*
 * Hosts AnonyDetailFragment and offers two entry points that differ only in the extras they put in
 * the Intent, which the fragment reads in handleIntent. startWithIds makes the fragment fetch the
 * post by aid and tid, while startWithEntity hands over an entity already loaded. In both, the
 * optional comment becomes the reply target, and the boolean flag is stored as key_send_comment,
 * which opens the input on arrival. onCreate reuses a fragment found by its tag, so a recreated
 * activity does not add a second copy.
 */
package com.solmera.who.ui.anonywall.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solmera.who.R;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;

public class DynamicDetailAc extends FragmentActivity {

    private AnonyDetailFragment fragment = null;

    /**
     * 根据ids请求详情数据
     *
     * */
    public static void startWithIds(Context context, long aid, String tid, boolean isScrolllEnd, AnonyCommentModel entity) {
        Intent intent = new Intent(context, DynamicDetailAc.class);
        intent.putExtra("key_comment_entity", entity);
        intent.putExtra("key_is_request_all", true);
        intent.putExtra("key_send_comment", isScrolllEnd);
        intent.putExtra("key_aid", aid);
        intent.putExtra("key_tid", tid);
        context.startActivity(intent);
    }

    /**
     * 直接使用已有的AnonyEntity对象
     *
     * */
    public static void startWithEntity(Context context, AnonyEntity entity, boolean isScrollEnd, AnonyCommentModel commentEntity) {
        Intent intent = new Intent(context, DynamicDetailAc.class);
        intent.putExtra("key_entity", entity);
        intent.putExtra("key_send_comment", isScrollEnd);
        intent.putExtra("key_is_request_all", false);
        intent.putExtra("key_comment_entity", commentEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // After recreation the fragment manager has restored the fragment, so it is looked up by
        // tag before creating one.
        fragment = (AnonyDetailFragment) getSupportFragmentManager().findFragmentByTag("fragment_anonywall_detail");
        if (fragment == null) {
            fragment = new AnonyDetailFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "fragment_anonywall_detail");
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the fragment's Weibo sign-on callback runs; onCreate has set
        // fragment before any result can arrive.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
