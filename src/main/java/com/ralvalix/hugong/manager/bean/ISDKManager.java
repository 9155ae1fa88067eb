/*
 * Contract for a source of BaseData that SDKMain pulls from.
 */
package com.ralvalix.hugong.manager.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public interface ISDKManager {
    BaseData getData();
}
