/*
 * ISDKManager that builds a new BaseData on every call; start hands itself to SDKMain, which calls
 * back getData.
 */
package com.ralvalix.hugong.manager.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public class SDKManager implements ISDKManager {
    @Override
    public BaseData getData() {
        return new BaseData();
    }

    public void start() {
        SDKMain main = new SDKMain();
        main.getLaiShang(this);
    }
}
