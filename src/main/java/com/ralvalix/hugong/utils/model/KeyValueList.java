package com.ralvalix.hugong.utils.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值对list
 */
public class KeyValueList {

	List<KeyValue> items = new ArrayList<KeyValue>();

	public String findValue(String key) {
		for (KeyValue item : items) {
			if (item.getKey().equals(key)) {
				return item.getValue();
			}
		}
		return null;
	}

	public void addItem(String key, String value) {
		KeyValue item = new KeyValue();
		item.setKey(key);
		item.setValue(value);
		items.add(item);
	}
}
