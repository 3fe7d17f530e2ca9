/*
 * Filters a contact list passed in the host activity's intent by a keyword and builds highlighted
 * list items for the base search fragment. search reads the source list again on each call and
 * keeps contacts whose show name, full pinyin or first-letter pinyin contains the keyword. The
 * first match is marked to force a header. A show-name hit is highlighted directly, and a hit on
 * full pinyin alone goes to highlightPinyinMatch, which maps pinyin syllables back to name
 * characters. A hit on first-letter pinyin alone gets no highlight.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.model.Contact;

import java.util.List;

public class ContactSearchFragment extends BaseContactSearchFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 绑定点击查看详情
        listView.setOnItemClickListener(new ContactItemClickListener2(this));
    }

    @Override
    protected List<MultiItem> search(String pStrKeyword) {
        // The same searchResults list is cleared and refilled on every call, so an empty keyword
        // returns an empty list, not the previous results.
        searchResults.clear();
        Intent LIntent = getActivity().getIntent();
        // The source list is read from the intent extra "data_list_key" on each search, and the
        // full list is also handed to every item built.
        List<Contact> LDataSource = LIntent.getParcelableArrayListExtra("data_list_key");
        if (!TextUtils.isEmpty(pStrKeyword)) {
            // Only the first matching contact forces a header, so the results open with a single
            // header.
            boolean LBFirst = true;
            for (Contact LInfo : LDataSource) {
                if ((!TextUtils.isEmpty(LInfo.getShowName()) && LInfo.getShowName().indexOf(pStrKeyword) != -1)
                        || (!TextUtils.isEmpty(LInfo.getPingYin()) && LInfo.getPingYin().indexOf(pStrKeyword) != -1)
                        || (!TextUtils.isEmpty(LInfo.getFirstPingYin()) && LInfo.getFirstPingYin().indexOf(pStrKeyword) != -1)) {
                    ContactListItem item = new ContactListItem(LInfo, LDataSource);
                    if (LBFirst) {
                        LBFirst = false;
                        item.setForceHeader(true);
                    }
                    // A show-name match takes priority and wraps every occurrence of the keyword
                    // in a colored font tag. Otherwise a full-pinyin match is highlighted through
                    // the syllable mapping.
                    if (!TextUtils.isEmpty(LInfo.getShowName()) && LInfo.getShowName().indexOf(pStrKeyword) != -1) {
                        CharSequence LStrHighlight = Html.fromHtml(LInfo.getShowName().replace(pStrKeyword,
                                "<font color=\"#8686ee\">" + pStrKeyword + "</font>"));
                        item.setHighlightName(LStrHighlight);
                    } else if (!TextUtils.isEmpty(LInfo.getPingYin()) && LInfo.getPingYin().indexOf(pStrKeyword) != -1) {
                        highlightPinyinMatch(pStrKeyword, item, LInfo);
                    }
                    searchResults.add(item);
                }
            }
        }

        return searchResults;
    }

    /**
     * 高亮显示拼音匹配
     *
     * @param pStrKeyword 关键词
     * @param item        列表项
     * @param pInfo       数据项
     */
    private void highlightPinyinMatch(String pStrKeyword, ContactListItem item, Contact pInfo) {
        CharSequence LStrHighlight;
        String LStrBlue = "<font color=\"#8686ee\">";
        String LStrUserName = pInfo.getShowName();
        // Needs a non-null name, a comma-separated pinyin string and a keyword, otherwise no
        // highlight is set. Syllable i is treated as belonging to name character i.
        if (LStrUserName != null && !TextUtils.isEmpty(pInfo.getPingYinWithDot()) && !TextUtils.isEmpty(pStrKeyword)) {
            String[] LStrsUserPinyinSpilt = pInfo.getPingYinWithDot().split(",");
            // Windows of one to four consecutive syllables are tested, and when their joined text
            // contains the keyword, the matching run of name characters is wrapped. For example,
            // with pinyin "zhang,san" and keyword "gs", neither single syllable matches, but
            // "zhangsan" does, so the two-syllable window at j=0 wraps both characters.
            for (int i = 0; i < LStrsUserPinyinSpilt.length; i++) {
                if (LStrsUserPinyinSpilt[i].indexOf(pStrKeyword) != -1) {
                    LStrUserName = LStrUserName.replace(pInfo.getShowName().substring(i, i + 1),
                            LStrBlue + pInfo.getShowName().substring(i, i + 1) + "</font>");
                }
            }
            for (int j = 0; j + 1 < LStrsUserPinyinSpilt.length; j++) {
                if ((LStrsUserPinyinSpilt[j] + LStrsUserPinyinSpilt[j + 1]).indexOf(pStrKeyword) != -1) {
                    LStrUserName = LStrUserName.replace(pInfo.getShowName().substring(j, j + 2),
                            LStrBlue + pInfo.getShowName().substring(j, j + 2) + "</font>");
                }
            }
            for (int j = 0; j + 2 < LStrsUserPinyinSpilt.length; j++) {
                if ((LStrsUserPinyinSpilt[j] + LStrsUserPinyinSpilt[j + 1] + LStrsUserPinyinSpilt[j + 2])
                        .indexOf(pStrKeyword) != -1) {
                    LStrUserName = LStrUserName.replace(pInfo.getShowName().substring(j, j + 3),
                            LStrBlue + pInfo.getShowName().substring(j, j + 3) + "</font>");
                }
            }
            for (int j = 0; j + 3 < LStrsUserPinyinSpilt.length; j++) {
                if ((LStrsUserPinyinSpilt[j] + LStrsUserPinyinSpilt[j + 1] + LStrsUserPinyinSpilt[j + 2] + LStrsUserPinyinSpilt[j + 3])
                        .indexOf(pStrKeyword) != -1) {
                    LStrUserName = LStrUserName.replace(pInfo.getShowName().substring(j, j + 4),
                            LStrBlue + pInfo.getShowName().substring(j, j + 4) + "</font>");
                }
            }
            // The font tags added by every window are parsed into styled text once, after all the
            // loops.
            LStrHighlight = Html.fromHtml(LStrUserName);
            item.setHighlightName(LStrHighlight);
        }
    }

}
