/*
 * Option picker started for a result. The TYPE extra picks the title from title_array, and VALUE,
 * when given, carries the current value. TagListFragment starts it with TYPE 0 to 6. The list's
 * adapter and item-click listener both receive this activity. Tapping the empty view cancels with
 * RESULT_CANCELED.
 */
package com.solmera.who.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.who.R;

public class MyListAc extends Activity implements View.OnClickListener {

    private TextView emptyView;
    private TextView titleView;
    private ListView listView;
    String[] optionTexts1 = null;
    String[] optionTexts2 = null;
    String[] optionTexts3 = null;
    String[] optionTexts4 = null;
    String[] optionTexts5 = null;
    private String[] titles = null;
    int selectedType = -1;

    /**
     * The result goes to the given activity's onActivityResult, so fragments pass their activity,
     * which forwards the result.
     */
    public static void launchForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, MyListAc.class);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForResultWithValue(Activity activity, int requestCode, int type, String value) {
        Intent intent = new Intent(activity, MyListAc.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("VALUE", value);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_me_list_layout);
        // Uses the PopupAnimation style for this window's enter and exit animations.
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        emptyView = (TextView) findViewById(R.id.emtpyView);
        emptyView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.myTitle);
        selectedType = getIntent().getIntExtra("TYPE", -1);
        titles = getResources().getStringArray(R.array.title_array);
        // A missing TYPE reads as -1 and falls back to the first title; any other value must index
        // title_array, for example TYPE 6 shows titles[6].
        titleView.setText(titles[selectedType == -1 ? 0 : selectedType]);
        listView = (ListView) findViewById(R.id.myList);
        listView.setAdapter(new OptionListAdapter(this, this));
        listView.setOnItemClickListener(new OptionItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emtpyView:
                cancelAndFinish();
                break;
        }
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAndFinish();
    }
}
