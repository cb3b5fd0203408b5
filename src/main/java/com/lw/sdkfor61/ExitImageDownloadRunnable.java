/*
 * Downloads the exit image from the URL held in the SDK info and saves it in the lwgamesdk folder
 * on external storage, under the name from SdkUtils.getExitImageName(). The download is skipped
 * when that file already exists. It runs on a background thread started after a successful login.
 * The stream is decoded to a Bitmap and rewritten as PNG. Errors are printed and dropped.
 */
package com.lw.sdkfor61;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.lw.gameinfo.LWSaveDataInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import cn.lw.adapter.SdkUtils;

final class ExitImageDownloadRunnable implements Runnable {
	private LoginResultRunnable resultRunnable;
	
	ExitImageDownloadRunnable(LoginResultRunnable resultRunnable) {
		this.resultRunnable = resultRunnable;
	}
	
	@Override
	public void run() {
	
		try {
			// The URL is built before the file check, so a malformed URL aborts even when the
			// image is already stored.
			URL url = new URL(LWSaveDataInfo.getInstance().getmLwSdkInfo().getExitImgUrl());
			//得到可用于访问存储设备的一个目录的File对象
			File sdDir = Environment.getExternalStorageDirectory();  //SD卡的根目录
			File mImageDir = new File(sdDir, "lwgamesdk");
			File mImageFile = new File(mImageDir, SdkUtils.getExitImageName());
			// The file name alone decides whether to download; an existing file is never refreshed
			// here.
			if(!mImageFile.exists()){
				//连接
				Log.e("getExitImgFileName", "getExitImgFileName");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);   		//需要读图片
			connection.connect();
			//得到返回流，解析数据流，得到图片
			Bitmap exitImgBitmap = BitmapFactory.decodeStream(connection.getInputStream());
			// Disconnect comes after decodeStream, which has read the stream by then.
			connection.disconnect();
		
			// decodeStream returns null for data it cannot decode, and then nothing is written.
			if(exitImgBitmap != null){
				FileOutputStream outputStream = null;
				String exitImgName = SdkUtils.getExitImageName();
				//判断SD卡挂载状态
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//得到可用于访问存储设备的一个目录的File对象
					sdDir = Environment.getExternalStorageDirectory();  //SD卡的根目录
					//存储退出图片的SD卡，在根目录的lwgamesdk文件夹下
					File imageDir = new File(sdDir, "lwgamesdk");
					if (!imageDir.exists()) {
						imageDir.mkdirs();
					}
					File imageFile = new File(imageDir, exitImgName);
					 try {  
				            imageFile.createNewFile();  
				            outputStream = new FileOutputStream(imageFile);  
				            // Quality 100 is ignored for PNG, which is lossless.
				            exitImgBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream); 
				            outputStream.flush();
				        } catch (FileNotFoundException e) {  
				        	e.printStackTrace();
				            Log.e("FileNotFoundException", "FileNotFoundException");
				        } catch (IOException e) {  
				        	e.printStackTrace();
				        	Log.e("IOException", "IOException"+e.getMessage());
				        } finally {  
				            if (outputStream != null) {  
				                try {  
				                    outputStream.close();  
				                } catch (IOException e) {  
				                	e.printStackTrace();
				                }  
				            }  
				        }
					
				}
			}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
