package com.quarania.android.network;

/**
 * @fileName DownloadListener.java
 * @function 下载任务监听
 * */
public interface DownloadListener 
{
}
