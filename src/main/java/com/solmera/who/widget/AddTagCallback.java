package com.solmera.who.widget;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.AddTagModel;
import com.solmera.who.model.TagModel;

class AddTagCallback extends JsonCallback<AddTagModel>
{

	final PutTagLayout	layout;
	final String		tagName;

	AddTagCallback(PutTagLayout layout, String tagName)
	{
		this.layout = layout;
		this.tagName = tagName;
	}

	@Override
	public void onSuccess(AddTagModel result)
	{
		// Only a code of 0 with result true counts as success. It then reports a new model with a
		// count of 1 and clears the input. Every other response goes to onAttachFailed.
		if (result.code == 0&&result.result)
		{
			if(layout.tagAttachedListener!=null)
			{
				TagModel model=new TagModel();
				model.name=tagName;
				model.num=1;
				layout.tagAttachedListener.onTagAttached(model);
			}
			layout.editText.setText("");
		}
		else
		{
			layout.tagAttachedListener.onAttachFailed();
		}
	}

	@Override
	public void onError(Throwable e)
	{
		// Network failures are reported to the same onAttachFailed as rejected responses.
		e.printStackTrace();
		layout.tagAttachedListener.onAttachFailed();
	}

}
