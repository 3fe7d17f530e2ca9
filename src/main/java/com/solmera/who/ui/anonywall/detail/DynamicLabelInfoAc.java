/*
 * Opens a screen for a list of tags passed in by the caller. start packs the tags into the intent
 * as the "tags" extra, and onCreate puts a TagLabelFragment into the shared common layout.
 */
package com.solmera.who.ui.anonywall.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solmera.who.R;
import com.solmera.who.model.TagModel;

import java.util.ArrayList;

/**
 * All tags of a label post; TagLabelFragment reads them from the "tags" extra.
 */
public class DynamicLabelInfoAc extends FragmentActivity {

    public static void start(Context context, ArrayList<TagModel> tags) {
        Intent intent = new Intent(context, DynamicLabelInfoAc.class);
        intent.putParcelableArrayListExtra("tags", tags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the old fragment, so adding one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TagLabelFragment()).commit();
        }
    }
}
