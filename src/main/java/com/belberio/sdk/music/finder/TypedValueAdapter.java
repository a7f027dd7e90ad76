/*
 * Gson adapter for TypedValue2. write emits an object with the keys k, t, uid, cuid and v. read
 * rebuilds the record from k, uid, cuid and v, and picks the String or Integer factory from the
 * JSON token type of v. The stored t tag is skipped on read because the chosen factory sets it
 * again.
 */
package com.belberio.sdk.music.finder;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class TypedValueAdapter extends TypeAdapter {

	@Override
	public Object read(JsonReader reader) throws IOException {
		return readValue(reader);
	}

	@Override
	public void write(JsonWriter writer, Object value) throws IOException {
		writeValue(writer, (TypedValue2) value);
	}

	public void writeValue(JsonWriter writer, TypedValue2 value) throws IOException {
		writer.beginObject()
				.name("k").value(value.getKey())
				.name("t").value(value.getType())
				.name("uid").value(value.getUid())
				.name("cuid").value(value.getCuid());
		Object innerValue = value.getValue();
		// Only String and Integer values are written; any other value throws, and the exception
		// leaves gson.toJson in DataDbHelper.insert or HttpDataSender.send.
		if (innerValue instanceof String) {
			writer.name("v").value((String) innerValue);
		} else if (innerValue instanceof Integer) {
			writer.name("v").value((Integer) innerValue);
		} else {
			throw new IllegalArgumentException("Unsupported value. Found: " + innerValue);
		}
		writer.endObject();
	}

	public TypedValue2 readValue(JsonReader reader) throws IOException {
		Object value = null;
		String uid = null;
		String cuid = null;
		String key = null;

		reader.beginObject();
		while (reader.hasNext()) {
			final String name = reader.nextName();
			if ("k".equals(name)) {
				key = reader.nextString();
			} else if ("t".equals(name)) {
				// t is ignored. For example, {"t":"int32","v":"5"} reads back as the string "5"
				// tagged "str".
				reader.skipValue();
			} else if ("uid".equals(name)) {
				uid = reader.nextString();
			} else if ("cuid".equals(name)) {
				cuid = reader.nextString();
			} else if ("v".equals(name) && reader.peek() == JsonToken.STRING) {
				value = reader.nextString();
			} else if ("v".equals(name) && reader.peek() == JsonToken.NUMBER) {
				// nextInt throws NumberFormatException for a number that is not a whole int, such
				// as 2.5.
				value = reader.nextInt();
			} else {
				// Any other key, or a v that is neither a string nor a number, throws
				// IllegalArgumentException.
				throw new IllegalArgumentException("Unsupported token name. Found: " + name);
			}
		}
		reader.endObject();

		TypedValue2 typedValue2;
		// A missing v leaves value null and throws. A missing k passes a null key to the factory,
		// which the TypedValue2 constructor checks.
		if (value instanceof String) {
			typedValue2 = TypedValue2.buildString(key, (String) value, uid, cuid);
		} else if (value instanceof Integer) {
			typedValue2 = TypedValue2.buildInteger(key, (Integer) value, uid, cuid);
		} else {
			throw new IllegalArgumentException("Unsupported value. Found: " + value);
		}
		return typedValue2;
	}
}
