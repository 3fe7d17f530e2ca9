/*
 * Toggles the tag at a fixed pager position in the header's list: after logging its selected
 * value, it sends a chosen tag to notifyTagUnselected and any other tag to selectTag.
 */
package com.solmera.who.widget;

import android.view.View;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.TagModel;

class TagLabelClickListener implements android.view.View.OnClickListener
{

    final TagPagerAdapter adapter;
    /**
     * Fixed when the page is built; it stays valid because the adapter rebuilds all pages on each
     * data change.
     */
    final int position;

    TagLabelClickListener(TagPagerAdapter tagpageradapter, int i)
    {
        adapter = tagpageradapter;
        position = i;
    }

    public void onClick(View arg0)
    {
    	DebugLog.logDebugTag("MSG","selected = "+((TagModel)adapter.owner.tags.get(position)).selected);
    	if(((TagModel)adapter.owner.tags.get(position)).selected == 1)
    	{
    		adapter.owner.notifyTagUnselected((TagModel)adapter.owner.tags.get(position));
    	}else{
    		adapter.owner.selectTag((TagModel)adapter.owner.tags.get(position));
    	}
    	
    }
}
