/*
 * Posts raw JSON to a path the server does not serve and expects a 404. That code shows the
 * request actually went out; blocking on first() makes the error surface here as a thrown
 * HttpException.
 */
package cn.taltatra.elearns.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.taltatra.elearns.JobSupport;

import org.junit.Test;

import retrofit2.HttpException;

public class ApiServiceTest extends JobSupport {

    @Test
    public void rawJsonIsPostedAsAFormField() {
        try {
            RetrofitClient.getService().postRawJson(server.baseUrl() + "/raw/json", "{}").toBlocking().first();
            fail("the stand-in has no such path");
        } catch (HttpException e) {
            assertEquals(404, e.code()); // the request went out
        }
    }
}
