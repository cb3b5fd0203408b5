/*
 * Sends a form-encoded POST whose body is "json=" followed by the given parameters, makes up to
 * three attempts until one returns HTTP 200, then hands the text result and a state of 1 (success)
 * or -1 to the callback and also returns it. The static connection and attempt counter are shared
 * by post and cancel. post calls cancel first, so any open connection is dropped. cancel sets the
 * counter to 4, which stops a loop in progress after its current attempt.
 */
package com.lw.net;

import cn.lw.adapter.SdkUtils;
import com.lw.inf.LWRequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PostRequester {

	private static HttpURLConnection connection = null;
	private static Integer times = 1;

	/**
	 * Example: responses 500, 500, 200 give three attempts, the body as result and state 1. If no
	 * attempt gets 200 and none throws, result stays null and state stays -1.
	 */
	public static String post(String url, LWRequestCallBack callBack, int what, String parames) {
		ByteArrayOutputStream bos = null;
		cancel();
		synchronized (times) {
			times = 1;
			String result = null;
			int resultCode = -1;
			InputStream inputStream = null;
			// 最多尝试3次
			while (times < 4) {
				try {
					URL url2 = new URL(url);
					connection = (HttpURLConnection) url2.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setUseCaches(false);
					connection.setConnectTimeout(50000);
					connection.setReadTimeout(20000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = connection.getOutputStream();
					OutputStreamWriter writer = new OutputStreamWriter(os, "UTF-8");
					writer.write("json=" + parames);
					writer.flush();
					int code = connection.getResponseCode();
					writer.close();
					if (code == 200) {
						// Setting the counter to 4 ends the loop once finally increments it, so a
						// successful attempt is never repeated.
						times = 4;
						resultCode = 1;
						inputStream = connection.getInputStream();
						bos = new ByteArrayOutputStream();
						int length = -1;
						// Bytes are collected one at a time and decoded as UTF-8 only at the end,
						// so multi-byte characters are not split.
						while ((length = inputStream.read()) != -1) {
							bos.write(length);
						}
						result = new String(bos.toByteArray(), "UTF-8");
					} else {
						SdkUtils.writeLog("times" + times + "响应吗：" + code + parames);
					}
					if ("".equals(result)) {
						SdkUtils.writeLog(parames + "出错了：" + code + "times:" + times);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After an exception the result carries the error message, the parameters and
					// the attempt number, while the state stays -1.
					result = e.getMessage() + parames + "times" + times;
					if (times > 3) {
						times = 4;
					}
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (IOException e) {
						result = e.getMessage();
					}
					// The increment sits in finally, so successful, failed and throwing attempts
					// each count toward the limit of three.
					times++;
				}
			}
			if (callBack != null) {
				callBack.requestCallback(what, result, resultCode);
			}
			return result;
		}
	}

	public static void cancel() {
		if (connection != null) {
			// Forcing the counter past the loop limit makes a running post stop retrying once its
			// current attempt ends.
			times = 4;
			connection.disconnect();
			connection = null;
		}
	}
}
