/*
 * Resolves each common-friend id to a stored user at creation and lists them through
 * CommonFriendsAdapter, which gets this activity. The list is built once in onCreate and is not
 * reloaded.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the common friends whose ids come in the "data" bundle under "sameFriends"; ids with no
 * stored user are left out.
 */
public class FriendsCommonFriendsAc extends KnBaseActivity {
    /**
     * Package-visible so the adapter can read it; it is filled before the adapter is set.
     */
    List<User> userList = new ArrayList<User>();
    LayoutInflater inflater;

    @Override
    public void initMiddleText(TextView middleText) {
        super.initMiddleText(middleText);
        middleText.setText(R.string.friends_common_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_default_list);
        inflater = LayoutInflater.from(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle or key means no lookups, and the list stays empty.
        ArrayList<Long> ids = data == null ? null : (ArrayList<Long>) data.getSerializable("sameFriends");
        if (ids != null) {
            UserDao dao = UserDao.getInstance(this);
            // Users keep the order of the ids.
            for (Long id : ids) {
                User user = dao.queryUser(id);
                if (user != null) {
                    userList.add(user);
                }
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new CommonFriendsAdapter(this, this));
    }
}
