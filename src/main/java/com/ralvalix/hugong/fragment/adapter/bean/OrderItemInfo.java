/*
 * Subclass of BaseData that adds no fields or methods of its own.
 */
package com.ralvalix.hugong.fragment.adapter.bean;

import com.ralvalix.hugong.widget.bean.BaseData;

public class OrderItemInfo extends BaseData {
}
