/*
 * Pins how ResponseHandler.handleResponse turns a reply body and an HTTP code into a
 * ResultResponse. The tests cover results given as an object, an array or a primitive, error
 * bodies, and bodies that are not a usable JSON object, checking success, status, error texts and
 * the result map in each case.
 */
package com.zenveria.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    @Test
    public void resultsObjectArrayAndPrimitiveKeepOnlyTheirPrimitives() {
        ResultResponse object = ResponseHandler.handleResponse(
                "{\"status\":\"success\",\"results\":{\"access_token\":\"t1\",\"expires_in\":3600,\"scope\":{\"a\":1}}}", 200);
        assertTrue(object.isSuccess());
        assertEquals("t1", object.getResponseResult().get("access_token"));
        // Numbers are kept as their text: 3600 becomes "3600".
        assertEquals("3600", object.getResponseResult().get("expires_in"));
        // A nested object value is dropped, not kept as a map.
        assertFalse(object.getResponseResult().containsKey("scope"));

        ResultResponse array = ResponseHandler.handleResponse(
                "{\"status\":\"success\",\"results\":[{\"id\":7,\"deviceId\":\"AB\",\"tags\":[1]}]}", 200);
        @SuppressWarnings("unchecked")
        List<HashMap<String, Object>> rows = (List<HashMap<String, Object>>) array.getResponseResult().get("results");
        assertEquals(1, rows.size());
        assertEquals("7", rows.get(0).get("id"));
        assertFalse(rows.get(0).containsKey("tags"));

        ResultResponse primitive = ResponseHandler.handleResponse("{\"status\":\"success\",\"results\":\"key sent\"}", 200);
        assertTrue(primitive.isSuccess());
        assertEquals("key sent", primitive.getResponseResult().get("results"));
        // A body without tokenError gives "", not null.
        assertEquals("", primitive.getTokenError());
    }

    @Test
    public void errorBodiesAreFailuresWithTheirTexts() {
        ResultResponse expired = ResponseHandler.handleResponse(
                "{\"status\":\"error\",\"error\":\"access token expired\",\"tokenError\":\"access token expired\"}", 401);
        assertFalse(expired.isSuccess());
        assertEquals(401, expired.getCodeStatus());
        assertEquals("access token expired", expired.getErr());
        assertEquals("access token expired", expired.getTokenError());
        // A failure keeps no results entry.
        assertNull(expired.getResponseResult().get("results"));

        // An "error" key alone makes the reply a failure, even with code 200 and no status.
        ResultResponse errorOn200 = ResponseHandler.handleResponse("{\"error\":\"refused\",\"results\":{}}", 200);
        assertFalse(errorOn200.isSuccess());
        assertEquals("refused", errorOn200.getErr());

        // Status "error" is a failure even without an error text.
        ResultResponse statusError = ResponseHandler.handleResponse("{\"status\":\"error\",\"results\":\"\"}", 200);
        assertFalse(statusError.isSuccess());
    }

    @Test
    public void repliesWithoutResultsOrNotAnObjectOrWithAnErrorObjectGiveAResult() {
        ResultResponse noResults = ResponseHandler.handleResponse("{\"status\":\"success\"}", 200);
        assertTrue(noResults.isSuccess());
        // A missing results key still succeeds when the status is "success".
        assertNull(noResults.getResponseResult().get("results"));

        ResultResponse array = ResponseHandler.handleResponse("[]", 200);
        // A top-level array is not an object, so it fails with status "error".
        assertFalse(array.isSuccess());
        assertEquals("error", array.getStatus());

        ResultResponse errorObject = ResponseHandler.handleResponse(
                "{\"status\":\"error\",\"error\":\"email taken\",\"results\":{\"field\":\"email\"}}", 400);
        assertFalse(errorObject.isSuccess());
        assertEquals("email taken", errorObject.getErr());
        // The results object of an error reply is not kept.
        assertNull(errorObject.getResponseResult().get("results"));
    }

    @Test
    public void noUsableBodyTakesTheCodesText() {
        ResultResponse html = ResponseHandler.handleResponse("<html>Bad gateway</html>", 500);
        assertFalse(html.isSuccess());
        assertEquals("error", html.getStatus());
        // An unparseable body takes the fixed text for its code, here 500.
        assertEquals("Internal Server Error Message", html.getErr());

        ResultResponse noAnswer = ResponseHandler.handleResponse(null, 0);
        assertFalse(noAnswer.isSuccess());
        // A null body keeps code 0 and takes the text "Service Unavailable".
        assertEquals(0, noAnswer.getCodeStatus());
        assertEquals("Service Unavailable", noAnswer.getErr());

        ResultResponse emptyOk = ResponseHandler.handleResponse("  ", 200);
        // A blank body fails even with code 200.
        assertFalse(emptyOk.isSuccess());
    }
}
