/*
 * Opens a QQ view URI that ends with the given group key; the new-task flag lets a context that is
 * not an activity start it.
 */
package com.lw.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 通过QQ群的key打开加群页面
 */
public class QQGroupHelper {

	public static void joinGroup(Context context, String key) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
