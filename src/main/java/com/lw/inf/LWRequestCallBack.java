package com.lw.inf;

public interface LWRequestCallBack {

    /**
     * @param what 定义的常量
     * @param str	返回的数据
     * @param state	1:成功，-1:失败
     */
    boolean requestCallback(int what, String str, int state);

}
