/*
 * Lists the installed map apps that can search for an address, and opens one of them with the
 * address as the search term. getLocationOptions checks two package names through
 * AppDataUtils.appDirExists and, for each one found, adds an option with that app's URI prefix,
 * type, name and icon. The navigate methods build a view intent from the same prefixes, with the
 * address URI-encoded, and start it.
 */
package com.ralvalix.hugong.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.manager.bean.LocationOptions;
import com.ralvalix.hugong.utils.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public class MapNavigator {
    private Context context;
    /**
     * Kept across calls: getLocationOptions appends to this list and never clears it, so each call
     * adds the detected apps again.
     */
    private List<LocationOptions> locations;

    public MapNavigator(Context context) {
        this.context = context;
        this.locations = new ArrayList<>();
    }

    public List<LocationOptions> getLocationOptions() {
        if (AppDataUtils.appDirExists("com.baidu.BaiduMap")) {
            final LocationOptions option = new LocationOptions();
            option.setUri("baidumap://map/geocoder?src=openApiDemo&address=");
            option.setAppPackage("com.baidu.BaiduMap");
            // Type 1 marks the first app and type 2 the second, matching navigateToBaidu and
            // navigateToGaode respectively.
            option.setType(1);
            option.setName("百度地图");
            option.setResId(R.mipmap.ls_baidu_logo);
            locations.add(option);
        }
        if (AppDataUtils.appDirExists("com.autonavi.minimap")) {
            final LocationOptions option = new LocationOptions();
            option.setUri("androidamap://poi?dev=0&sourceApplication=softname&keywords=");
            option.setAppPackage("com.autonavi.minimap");
            option.setType(2);
            option.setName("高德地图");
            option.setResId(R.mipmap.ls_gaode_logo);
            locations.add(option);
        }
        return locations;
    }

    /**
     * 百度地图
     */
    public void navigateToBaidu(@NonNull String address) {
        Intent intent = new Intent();
        // Uri.encode escapes the address, so spaces or characters such as "&" stay inside the
        // query parameter.
        intent.setData(Uri.parse("baidumap://map/geocoder?src=openApiDemo&address=" + Uri.encode(address)));
        // NEW_TASK lets startActivity work when the stored context is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 高德地图
     */
    public void navigateToGaode(@NonNull String address) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("androidamap://poi?dev=0&sourceApplication=softname&keywords=" + Uri.encode(address)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
