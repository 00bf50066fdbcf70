package com.alvavex.dgg.util;

/**
 *  @Description:初始化 view 接口，主要完成资源初始化以及参数获取等
 */

public interface InitUIView {

    /**
     * 获取资源对象
     */
    void findViews();


    /**
     * 设置资源对象的监听器
     */
    void setListeners();
}
