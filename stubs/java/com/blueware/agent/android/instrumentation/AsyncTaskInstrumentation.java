// Stand-in for the OneAPM (blueware) agent's AsyncTaskInstrumentation: runs the task without the agent's tracing.
package com.blueware.agent.android.instrumentation;

import android.os.AsyncTask;

public class AsyncTaskInstrumentation {
	@SafeVarargs
	public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
		return task.execute(params);
	}
}
