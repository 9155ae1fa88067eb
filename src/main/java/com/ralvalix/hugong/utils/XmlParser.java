package com.ralvalix.hugong.utils;

import android.util.Xml;

import com.ralvalix.hugong.utils.model.KeyValue;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml 解析
 */
public class XmlParser {

	/**
	 * xml节点后面跟的内容
	 */
	private String text;

	/**
	 * 记录标签，每个开始标签新建一条记录
	 */
	private String[] recordTags = null;
	/**
	 * 记录内要读取的字段标签
	 */
	private String[] fieldNames = null;
	/**
	 * 单独收集到fields中的标签
	 */
	private String[] childTags = null;
	/**
	 * 子元素的值
	 */
	private List<KeyValue> fields = null;

	public XmlParser(String[] _fieldNames) {

		fieldNames = _fieldNames;
	}

	public List<KeyValueList> parse(String xml) throws IOException, XmlPullParserException {
		List<KeyValueList> result = new ArrayList<KeyValueList>();
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(new StringReader(xml));
		int event = pullParser.getEventType();

		fields = new ArrayList<KeyValue>();
		KeyValueList record = null;

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (pullParser.getName().equals(recordTag)) {
						pullParser.next();
						text = pullParser.getText();
					} else if (isChildTag(pullParser.getName())) {
						KeyValue item = new KeyValue();
						item.setKey(pullParser.getName());
						pullParser.next();
						item.setValue(pullParser.getText());
						fields.add(item);
					} else if (isRecordTag(pullParser.getName())) {
						record = new KeyValueList();
					} else {
						if (fieldNames != null && record != null) {
							for (String fieldName : fieldNames) {
								if (pullParser.getName().equals(fieldName)) {
									pullParser.next();
									record.addItem(fieldName, pullParser.getText());
									break;
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (isRecordTag(pullParser.getName())) {
						result.add(record);
					}
					break;
			}
			event = pullParser.next();
		}

		return result;
	}

	public boolean isRecordTag(String name) {
		if (recordTags == null)
			return false;
		for (String tag : recordTags) {
			if (tag.equals(name))
				return true;
		}
		return false;
	}

	public boolean isChildTag(String name) {
		if (childTags == null)
			return false;
		for (String tag : childTags) {
			if (tag.equals(name))
				return true;
		}
		return false;
	}

	public void setRecordTags(String[] _recordTags) {
		recordTags = _recordTags;
	}

	private String recordTag;

	public void setRecordTag(String _recordTag) {
		recordTag = _recordTag;
	}

	/**
	 * 设置单独收集的标签
	 */
	public void setChildTags(String[] _childTags) {
		childTags = _childTags;
	}

	/**
	 * @return field list
	 */
	public List<KeyValue> getFields() {
		return fields;
	}

	/**
	 * @return record tag后面的内容
	 */
	public String getText() {
		return text;
	}

}
