/*
 * A network response whose data is a list of ResourceThemeBean; getBannerType picks out one bean's
 * content list by its model value.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

public class ResourceThemeResult extends NetworkResult {
    private List<ResourceThemeBean> data;

    public List<ResourceThemeBean> getData() {
        return data;
    }

    public void setData(List<ResourceThemeBean> data) {
        this.data = data;
    }

    //获取轮播图数据
    public List<ResourceThemeContListBean> getBannerType(int model) {
        // Returns the list of the first bean whose model matches and null if none match; data must
        // be set first, since a null list throws NullPointerException here.
        for (ResourceThemeBean bean : data) {
            if (bean.getModel() == model) {
                return bean.getContList();
            }
        }
        return null;
    }

}
