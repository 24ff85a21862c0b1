/*
 * A read-only holder of a server reply: an integer code, a raw JSON data element and a message
 * text, exposed only through getters.
 */
package com.quarania.android.model;

import com.google.gson.JsonElement;

/** 服务端应答外壳 {code, data, message} */
public class JsonResult {
    private int code;
    private JsonElement data;
    private String message;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
