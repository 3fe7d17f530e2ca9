/*
 * Opens PublishAnonyActivity from the wall fragment, without the theme extras that
 * AnonyTabsFragment adds on its topic page.
 */
package com.solmera.who.ui.anonywall;

import android.content.Intent;
import android.view.View;

import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;

class PublishClickListener implements View.OnClickListener {

    final AnonyWallFragment2 wall;

    PublishClickListener(AnonyWallFragment2 anonyWallActivity) {
        this.wall = anonyWallActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(wall.getActivity(), PublishAnonyActivity.class);
        wall.startActivity(intent);
    }
}
