/*
 * Lists installed activities that can view video and checks whether a package is installed, both
 * through the context last passed to getInstance. getInstance replaces that static context on
 * every call, so it must be called before the other methods. getVideoInfos turns each matching
 * activity into an InfoBean, putting this app's own entries first.
 */
package com.alvavex.dgg.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {


    /**
     * A non-static inner class, so each InfoBean is created from a PackageUtil instance.
     */
    public class InfoBean {
        public Drawable icon;
        public String label;
        public String name;
        public String packageName;
    }

    private static PackageUtil instance_ = null;

    private static Context context_ = null;


    private PackageUtil() {

    }

    public static PackageUtil getInstance(Context mcontext) {
        if (instance_ == null) {
            instance_ = new PackageUtil();
        }

        // The context is replaced on every call, so a later caller's context is the one used.
        context_ = mcontext;

        return instance_;
    }

    public List<InfoBean> getVideoInfos() {
        PackageManager pm = context_.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("video/*");
        List<ResolveInfo> list = pm.queryIntentActivities(
                intent, 0);
        List<InfoBean> infoList = new ArrayList<InfoBean>();
        InfoBean bean = null;
        for (ResolveInfo rInfo : list) {
            bean = new InfoBean();
            bean.label = rInfo.loadLabel(pm).toString();
            bean.icon = rInfo.loadIcon(pm);
            bean.name = (rInfo.activityInfo != null)
                    ? rInfo.activityInfo.name : null;
            bean.packageName = (rInfo.activityInfo != null)
                    ? rInfo.activityInfo.packageName
                    : null;
            // 本应用排在列表最前
            if (bean.packageName
                    .equalsIgnoreCase(context_.getPackageName())) {
                // Inserting at index 0 puts this app first. If it has several entries, the last
                // one found ends up at the top.
                infoList.add(0, bean);
            } else {
                infoList.add(bean);
            }
        }
        return infoList;
    }


    public boolean checkApkExist(String packageName) {//检查指定包名的应用是否已安装
        if (null == packageName || "".equals(packageName)) {
            return false;
        } else {
            try {
                // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept. An
                // unknown name throws NameNotFoundException, which gives false.
                context_.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

}
