/*
 * Shows the one-key registration screen by inflating the lw_one_key_reg layout, found by name
 * through SdkUtils, with no parent and no listeners.
 */
package com.lw.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lw.adapter.SdkUtils;

/**
 * 一键注册页面
 */
public final class OneKeyRegFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(SdkUtils.getResourceId("lw_one_key_reg","layout"),null);
    }

}
