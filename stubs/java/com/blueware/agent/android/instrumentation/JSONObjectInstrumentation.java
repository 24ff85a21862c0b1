// Stand-in for the OneAPM (blueware) agent's JSONObjectInstrumentation: plain JSON parsing without the agent's timing.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {
	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}
}
