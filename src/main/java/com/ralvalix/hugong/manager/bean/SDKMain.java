/*
 * Asks an ISDKManager for its data and discards the result.
 */
package com.ralvalix.hugong.manager.bean;

public class SDKMain {
    void getLaiShang(ISDKManager manager){
        manager.getData();
    }
}
