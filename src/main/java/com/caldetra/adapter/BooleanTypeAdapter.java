package com.caldetra.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a server flag that may come as true/false, 1/0 or their text ("true", "False", "1",
 * "0"). Any other text and a JSON null read as false; a number reads true when it is not 0.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING:
                String text = in.nextString().trim();
                return text.equalsIgnoreCase("true") || text.equals("1");
            case NULL:
                in.nextNull();
                return false;
            default:
                // An object or array is no flag: skip it whole so parsing can go on.
                in.skipValue();
                return false;
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
