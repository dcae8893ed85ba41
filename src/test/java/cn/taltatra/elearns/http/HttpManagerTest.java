/*
 * Saves a session cookie for the login URL into the shared client's cookie jar, then checks that
 * the jar returns it for another path on the same host. Only the first returned cookie is checked.
 */
package cn.taltatra.elearns.http;

import static org.junit.Assert.assertEquals;

import cn.taltatra.elearns.JobSupport;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.junit.Test;

public class HttpManagerTest extends JobSupport {

    @Test
    public void aSessionCookieGoesWithTheNextCallToTheSameHost() {
        CookieJar jar = HttpManager.getClient().cookieJar();
        HttpUrl login = HttpUrl.parse(server.baseUrl() + "/doLogin?mobile=13800138000");
        jar.saveFromResponse(login, Collections.singletonList(Cookie.parse(login, "JSESSIONID=abc; Path=/")));

        HttpUrl next = HttpUrl.parse(server.baseUrl() + "/member/index");
        assertEquals("abc", jar.loadForRequest(next).get(0).value());
    }
}
