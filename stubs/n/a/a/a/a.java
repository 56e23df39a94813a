package n.a.a.a;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the debug-only network inspector that debug builds add to the HTTP client: it
 * passes every request on unchanged.
 */
public class a implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
