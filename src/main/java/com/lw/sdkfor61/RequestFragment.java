/*
 * Base fragment whose requestCallback filters responses. It returns false when the fragment has no
 * activity, or when code is -1 after posting a network-error toast. Subclasses continue only on
 * true.
 */
package com.lw.sdkfor61;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.lw.inf.LWRequestCallBack;

/**
 * 
 * @ClassName: RequestFragment 
 * @Description: 基类，处理了网络请求的回调方法
 */
public class RequestFragment extends Fragment implements LWRequestCallBack{
	
	@Override
	public boolean requestCallback(int taskid, String jsonstr, int code) {
		if(getActivity() == null){
			Log.e("requestcallback", "activity is finish");
			return false;
		}
		//请求失败
		if(code == -1){//网络错误
			getActivity().runOnUiThread(new ShowNetworkErrorTask(this));
			return false;
		}
		return true;
	}

}
