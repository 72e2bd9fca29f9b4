/*
 * Opens an installed map app with driving directions to a given point and place name.
 * showChooseMap shows a ChooseNavigationDialog whose click listener checks whether the chosen
 * app's package is installed, then launches it through its own URI scheme or shows a toast, and
 * dismisses the dialog in each of these cases. isAvilible scans the installed package list;
 * mapsList and hasMap report which of the three known packages are present.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.widgets.dialog.ChooseNavigationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航类
 *
 */

public class NavigationUtils {
    /**
     * Static so the click listener can reach it; each showChooseMap call replaces it, and the
     * listener reads it at click time, so a tap dismisses whichever dialog was created last.
     */
    private static ChooseNavigationDialog chooseNavigation;
    /**
     * 选择地图
     */
    public static void showChooseMap(Activity context, View view, LatLng latLng,String adress) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_baidu:
                        if (isAvilible(context,"com.baidu.BaiduMap")){


                            // Only this branch converts the point, through gcj02_To_Bd09, before
                            // building the URI; the other two apps receive latLng as given.
                            GPSConverterUtils.GPS BD09 = GPSConverterUtils.gcj02_To_Bd09(latLng.latitude,latLng.longitude);
                            LatLng startPosition=new LatLng(BD09.getLat(), BD09.getLon());
                            toBaidu(context,startPosition,adress);

                        }else {
                            ToastUtils.INSTANCE.toastShowLong(context,"您没有安装百度地图");

                        }


                        // Dismissal happens whether or not the app was found.
                        chooseNavigation.dismiss();
                        break;

                    case R.id.tv_gaode:
                        if (isAvilible(context,"com.autonavi.minimap")){
                            toGaodeNavi(context,latLng,adress);
                        }else {
                            ToastUtils.INSTANCE.toastShowLong(context,"您没有安装高德地图");

                        }

                        chooseNavigation.dismiss();

                        break;
                    case R.id.tv_tencent:
                        if (isAvilible(context, "com.tencent.map")) {
                            toTencent(context,latLng,adress);
                        }else {
                            ToastUtils.INSTANCE.toastShowLong(context,"您没有安装腾讯地图");

                        }

                        chooseNavigation.dismiss();
                        break;

                    // Cancel only closes the dialog; view ids not listed in this switch do
                    // nothing.
                    case R.id.tv_cancel:
                        chooseNavigation.dismiss();
                        break;

                }
            }
        };

        chooseNavigation = new ChooseNavigationDialog(context).setOnClickListener(listener);
        chooseNavigation.show();
    }

    /**
     * 打开百度地图导航
     */

    private static void toBaidu(Context context, LatLng latLng, String adress) {
        // The URI puts latitude before longitude, appends the address unchanged as the destination
        // name, and passes this app's package name as src.
        Intent i1 = new Intent();
        // 驾车
        i1.setData(Uri
                .parse("baidumap://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude +
                        "|name:"+adress+       //终点
                        "&mode=driving&" +          //导航路线方式
                        "src=" + AppUtils.getPackageName()));

        // startActivity throws ActivityNotFoundException when nothing handles the URI; the click
        // listener only calls these methods after the install check.
        context.startActivity(i1); //启动调用
    }


    /**
     * 打开高德地图导航
     */

    private static void toGaodeNavi (Context context, LatLng latLng, String adress){
        // Latitude and longitude go into dlat and dlon, while the start coordinates are left
        // empty.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat="+latLng.latitude+"&dlon="+latLng.longitude+"&dname="+adress+"&dev=0&t=2"));
        context.startActivity(intent);

    }

    /**
     * 打开腾讯地图导航
     */

    private static void toTencent (Context context, LatLng latLng, String adress){
        // Here the address goes into to and the coordinates into tocoord as "lat,lon".
        Intent i1 = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to="+adress+"&tocoord="+latLng.latitude+","+latLng.longitude+"&policy=0&referer=appName"));
        context.startActivity(i1); //启动调用

    }



    /** 判断是否安装目标应用
     * @param context
     * @param packagename
     * @return 是否安装目标应用
     */
    public static boolean isAvilible(Context context, String packagename) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Collects every installed package name; the final contains check is one exact,
        // case-sensitive string match, and a null list from the package manager gives false.
        List packageNames = new ArrayList();
        // 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
            // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
            return packageNames.contains(packagename);
    }


    /**
     * Fixed order of the three package names that hasMap checks.
     */
    public  List<String> mapsList() {
        List<String> list = new ArrayList<String>();
        String baidu = "com.baidu.BaiduMap";
        String gaode = "com.autonavi.minimap";
        String tencent = "com.tencent.map";

        list.add(baidu);
        list.add(gaode);
        list.add(tencent);
        return list;
    }

    /**
     * Instance methods, unlike the rest of the class, so they need a NavigationUtils object. The
     * result keeps the mapsList order and is empty when none is installed.
     */
    public  List<String> hasMap(Context context) {
        List<String> list = mapsList();
        List<String> hList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (isAvilible(context,list.get(i))) {
                hList.add(list.get(i));
            }
        }
        return hList;
    }




}
