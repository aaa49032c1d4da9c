package rolex.android.rolex;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * android-async-http 1.4.4 posts its answers to a Handler that holds the app's response handler
 * only weakly, so a garbage collection between the answer and the main looper's next turn drops the
 * callback. Tests idle the main looper only now and then, which makes that likely; this shadow
 * (robolectric.properties) keeps every response handler reachable so that each answer arrives.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class KeepResponders {
    private static final List<AsyncHttpResponseHandler> KEPT = new ArrayList<AsyncHttpResponseHandler>();

    @RealObject
    private AsyncHttpResponseHandler real;

    @Implementation
    protected void __constructor__() {
        synchronized (KEPT) {
            KEPT.add(real);
        }
        Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
    }
}
