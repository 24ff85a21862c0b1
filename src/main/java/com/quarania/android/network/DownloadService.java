/*
 * Android bound service that owns its own FinalHttp client, a map of download handlers keyed by
 * string, and one DownloadCallback tied to this service. Binding returns a DownloadBinder, which
 * declares no methods of its own. Start requests fall through to the Service default. onDestroy
 * only empties the handler map; it does not stop requests those handlers may still be running.
 */
package com.quarania.android.network;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import com.quarania.android.util.AceLog;

/**
 * @fileName DownloadService.java
 * @function 下载服务
 * 
 * */
public class DownloadService extends Service 
{
	/**日志TAG*/
	private static final String tag =  DownloadService.class.getSimpleName();
	
	public final class DownloadBinder extends Binder
	{}
	
	/**访问网络的模块*/
	FinalHttp http = new FinalHttp();

	DownloadListener listener;

	/**下载服务的代理类*/
	private DownloadBinder binder = new DownloadBinder();
	
	/**下载任务表*/
	private HashMap<String, HttpHandler<File>> downloadHandlers =
			new HashMap<String, HttpHandler<File>>();
	
	/**下载回调*/
	private AjaxCallBack<File> callback = new DownloadCallback(this);

	/**
	 * @return 代理类
	 * */
	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
	/**
	 * 启动服务时调用
	 * */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		AceLog.debug(tag, " - onCreate - ");
	}
	
	/**
	 * 下载服务启动时调用
	 * */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 下载服务被销毁时调用
	 * */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		downloadHandlers.clear();
	}

}
