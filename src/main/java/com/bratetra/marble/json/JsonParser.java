package com.bratetra.marble.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON text into plain collections: objects become Map, arrays List, integral numbers Long,
 * other numbers Double and strings String, so each value's toString() parses back.
 */
public final class JsonParser {
	public static List parse(String text) {
		return (List) convert(new JsonReader().parse(text));
	}

	private static Object convert(JsonValue value) {
		if (value.isArray()) {
			List list = new ArrayList();
			for (JsonValue child = value.child; child != null; child = child.next)
				list.add(convert(child));
			return list;
		}
		if (value.isObject()) {
			Map map = new HashMap();
			for (JsonValue child = value.child; child != null; child = child.next)
				map.put(child.name, convert(child));
			return map;
		}
		if (value.isNumber())
			return value.asDouble() == value.asLong() ? (Object) value.asLong() : (Object) value.asDouble();
		return value.asString();
	}
}
