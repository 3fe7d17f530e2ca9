package com.solmera.who.ui.anonywall;

import android.content.Intent;
import android.view.View;

import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;

class PublishClickListener2 implements View.OnClickListener {
    final AnonyWallFragment fragment;

    PublishClickListener2(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Started from the fragment because no result is needed.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PublishAnonyActivity.class);
        fragment.startActivity(intent);
    }
}
