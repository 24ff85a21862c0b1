package com.quarania.android.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.quarania.android.model.JsonResult;

/**
 * Code defaults to 400. Data is kept only for code 200; the message for every code.
 */
public final class ApiResult {
    private int code = 400;
    private JsonElement data = null;
    private String message = null;

    private ApiResult() {

    }

    public static ApiResult parse(String jsonString) {
        ApiResult result = null;
        Gson gson = new Gson();
        try {
            result = new ApiResult();
            JsonResult response = gson
                    .fromJson(jsonString, JsonResult.class);
            // an empty body parses to null: the same failure as a reply that is not JSON
            if (response == null) {
                return result;
            }
            result.code = response.getCode();
            result.message = response.getMessage();
            if (result.code == 200) {
                result.data = response.getData();
            }
        } catch (JsonSyntaxException e) {
            // When JsonSyntaxException is thrown, the result is still returned with code 400 and null data and
            // message.
            e.printStackTrace();
        }
        return result;
    }

    public final int getCode() {
        return code;
    }

    public final JsonElement getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }
}
