/*
 * Unit tests of ApiResult.parse that need no Robolectric. Bodies that are not JSON, the empty one
 * included, become code 400 with no data and no message. Data survives only for code 200, while
 * the message is kept for every code.
 */
package com.quarania.android;

import com.quarania.android.api.ApiResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ApiResultTest {
	@Test
	public void replyThatIsNotJsonIsAFailureWithoutDataOrMessage() {
		for (String body : new String[] { "<html><body>502 Bad Gateway</body></html>", "" }) {
			ApiResult result = ApiResult.parse(body);
			assertEquals(400, result.getCode());
			assertNull(result.getData());
			assertNull(result.getMessage());
		}
	}

	@Test
	public void dataIsKeptOnlyFor200AndTheMessageForEveryCode() {
		ApiResult failed = ApiResult.parse("{\"code\":403,\"data\":{\"id\":1},\"message\":\"denied\"}");
		assertEquals(403, failed.getCode());
		assertNull(failed.getData());
		assertEquals("denied", failed.getMessage());

		ApiResult ok = ApiResult.parse("{\"code\":200,\"data\":[[33],[1]],\"message\":\"stored\"}");
		assertEquals(200, ok.getCode());
		// The data [[33],[1]] is read as array, then first element, then first element, which
		// gives 33.
		assertEquals(33, ok.getData().getAsJsonArray().get(0).getAsJsonArray().get(0).getAsInt());
		assertEquals("stored", ok.getMessage());
	}
}
