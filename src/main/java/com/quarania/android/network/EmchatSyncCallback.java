/*
 * Maps the server's reply to a user-sync request onto two UI codes. The view gets 200 when
 * ApiResult reports code 200 and the raw text contains no "error" substring, and 400 otherwise.
 */
package com.quarania.android.network;

import com.quarania.android.api.ApiResult;
import com.quarania.android.activities.view.UiUpdateCallback;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @fileName EmchatSyncCallback.java
 * 
 * @function EmchatSyncCallback 环信用户同步回调
 * 
 */
final class EmchatSyncCallback extends AjaxCallBack<Object> 
{
	/**View相关的回调*/
	final UiUpdateCallback view;
	
	EmchatSyncCallback(UiUpdateCallback callback)
	{
		super();
		this.view = callback;
	}
	
	@Override
	public final void onSuccess(Object t) 
	{
		// Assumes the response body arrives as a String; any other type throws ClassCastException
		// here.
		String jsonResult = (String) t;
		if(ApiResult.parse(jsonResult).getCode() == 200
				&&!jsonResult.contains("error"))
		{
			view.updateUi(200);
		}
		else
		{
			view.updateUi(400);
		}
	}
}
