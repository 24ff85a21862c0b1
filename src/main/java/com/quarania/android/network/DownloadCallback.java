/*
 * Download callback bound at construction to the DownloadService that creates it. It overrides the
 * start, progress, success and failure hooks of afinal's AjaxCallBack with final methods, so no
 * subclass can change them.
 */
package com.quarania.android.network;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @fileName DownloadCallback.java
 * 
 * @function 下载任务的回调
 * 
 * */
final class DownloadCallback extends AjaxCallBack<File> 
{

	/**下载服务*/
	final DownloadService service;

	DownloadCallback(DownloadService service)
	{
		super();
		this.service = service;
	}
	
	@Override
	public final void onStart()
	{
	}
	
	@Override
	public final void onLoading(long count, long current)
	{
	}
	
	@Override
	public final void onSuccess(File destFile)
	{
	}
	
	@Override
	public final void onFailure(Throwable e, int errorNo, String errMsg)
	{
	}

}
