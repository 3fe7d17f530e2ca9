package com.solmera.sdk.share.auth;

import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.sdk.share.util.MyUtil;
import com.tencent.weibo.sdk.android.b.e;
import com.tencent.weibo.sdk.android.c.a_2;

/**
 * Maps the Tencent publish result onto MyPublishListener.
 */
class TXWeibo$PublishCallback implements a_2 {
	/**
	 * Never null-checked, so a request without a listener fails when a result arrives.
	 */
	private final MyPublishListener mPublishListener;

	public TXWeibo$PublishCallback(	MyPublishListener  publishListener) {
		this.mPublishListener=publishListener;
	}
	
	@Override
	public void onResult(Object obj) {
		if(obj!=null){
			e  publishApi=(e) obj;
			if(publishApi.c()){
				MyUtil.LOGD("publish success...");
				mPublishListener.onComplete();
				
			}else {
				MyUtil.LOGE("publish error,"+publishApi.d());
				mPublishListener.onException(new PublishException());
				
			}
			
			
		}else {
			// A null result is reported as success.
			mPublishListener.onComplete();
		}
		

	}

}
