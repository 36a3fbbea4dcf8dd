/*
 * Stand-in for the login/pay SDK's data holders' common part, not the SDK.
 */
package com.sjjh.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the fields that the game sets, in the order it sets them, for the SDK's log. */
abstract class JuHeFields {

    private final JSONObject fields = new JSONObject();

    void set(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
