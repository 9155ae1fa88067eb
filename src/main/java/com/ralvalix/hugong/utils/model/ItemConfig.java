/*
 * Plain data holder that pairs a label with three string arrays of names, values and keys. Nothing
 * here checks that the arrays have matching lengths, and the getters and setters share the arrays
 * passed in rather than copies.
 */
package com.ralvalix.hugong.utils.model;

public class ItemConfig {
	private String[] names;
	private String[] values;
	private String label;
	private String[] keys;

	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getKeys() {
		return keys;
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}
}
