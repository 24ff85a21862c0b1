package com.quarania.android.api;

import com.b.a.j;
import com.b.a.s;
import com.b.a.z;
import com.quarania.android.model.JsonResult;

/**
 * Code defaults to 400. Data is kept only for code 200 and message only for other codes, so at
 * least one of them is null.
 */
public final class ApiResult {
    private int code = 400;
    private s data = null;
    private String message = null;

    private ApiResult() {

    }

    public static ApiResult parse(String jsonString) {
        ApiResult result = null;
        j gson = new j();
        try {
            result = new ApiResult();
            JsonResult response = gson
                    .a(jsonString, JsonResult.class);
            result.code = response.getCode();
            if (result.code == 200) {
                result.data = response.getData();
            } else {
                result.message = response.getMessage();
            }
        } catch (z e) {
            // When z is thrown, the result is still returned with code 400 and null data and
            // message.
            e.printStackTrace();
        }
        return result;
    }

    public final int getCode() {
        return code;
    }

    public final s getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }
}
