/*
 * Opens the publish screen for today's theme, passing the theme's id and prefix as extras. It then
 * finishes the current activity, so the topic screen closes.
 */
package com.solmera.who.ui.anonywall;

import android.content.Intent;
import android.view.View;

import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;

class PublishClickListener3 implements View.OnClickListener {

    final DailyTopicFragment fragment;

    PublishClickListener3(DailyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PublishAnonyActivity.class);
        // Assumes topic.result.theme is set; refreshViews attaches this listener only when it is.
        intent.putExtra("theme_id", fragment.topic.result.theme.id);
        intent.putExtra("theme_content", fragment.topic.result.theme.prefix);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
