/*
 * Routes a platform tap from the share picker back to PostMoreMenu, calling the matching share
 * method or opening the contact picker; other ids are ignored.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.sdk.share.OnShareIconClickedListener;

class ShareIconClickListener implements OnShareIconClickedListener {

    final PostMoreMenu menu;

    ShareIconClickListener(PostMoreMenu menu) {
        this.menu = menu;
    }

    // Icon ids: 1 Sina Weibo, 3 WeChat, 4 WeChat moments, 5 contacts
    @Override
    public void onIconClicked(int id) {
        switch (id) {
        case 1:
            menu.shareToSina();
            break;
        case 3:
            menu.shareToWeChat();
            break;
        case 4:
            menu.shareToWeChatCircle();
            break;
        case 5:
            // Starts MultiContactActivity with action 0 and type 1, without going through
            // authAndPublish.
            menu.openContacts();
            break;
        default:

            break;
        }
    }
}
