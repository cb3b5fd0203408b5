/*
 * Posted to the UI thread by RequestFragment on network failure, it shows a long toast with the
 * network-error string resource.
 */
package com.lw.sdkfor61;

import android.widget.Toast;

import cn.lw.adapter.SdkUtils;

final class ShowNetworkErrorTask implements Runnable {
    private RequestFragment fragment;

    ShowNetworkErrorTask(RequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Toast.makeText(this.fragment.getActivity(), SdkUtils.getStringResource(SdkUtils.getResourceId("lw_network_error", "string")), Toast.LENGTH_LONG).show();
    }
}
