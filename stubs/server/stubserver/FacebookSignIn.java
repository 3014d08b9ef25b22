/*
 * Stand-in for Facebook sign-in: the Facebook SDK's login screens (FacebookActivity, a web page of facebook.com) and
 * the Graph API (graph.facebook.com), which can't be had here and are never signed in against. A plain stand-in that
 * lets the app's own code and the served SDK run: when the SDK's LoginManager starts the login screens for an
 * activity, the device's Facebook account (ACCOUNT_*) signs in and grants the permissions asked, and the activity
 * gets back the screens' result with an access token this stand-in issued. The SDK's Graph requests go to the server
 * stand-in's HTTP server, where /graph.facebook.com/... answers "me" with the asked fields of the account of a token
 * issued here, and any other path with a Graph error. Only the host uses it: its two shadows are named in
 * src/test/resources/robolectric.properties (start command and tests).
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class FacebookSignIn {

    /** The device's Facebook account: its id, its name and its other fields of the Graph API. */
    public static final String ACCOUNT_ID = "100004567891234";
    public static final String ACCOUNT_NAME = "Lim Jia Hui";
    private static final Map<String, String> ACCOUNT = Map.of("id", ACCOUNT_ID, "name", ACCOUNT_NAME,
            "first_name", "Jia Hui", "last_name", "Lim", "email", "jiahui.lim@example.com");

    private static final String GRAPH_HOST = "graph.facebook.com";
    /** The access tokens issued by the sign-in, with the account each is for. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private FacebookSignIn() {
    }

    /** The Graph API on the server stand-in: /graph.facebook.com/[version/]path?access_token=..&fields=.. */
    static void register(CreateAppServer server) {
        server.on("/" + GRAPH_HOST + "/*", request -> {
            String path = request.path.substring(GRAPH_HOST.length() + 2).replaceAll("/+", "/").replaceFirst("^v[0-9.]+/", "");
            String account = TOKENS.get(request.get("access_token"));
            if (account == null) {
                return graphError(190, "OAuthException", "Invalid OAuth access token.");
            }
            if (!path.equals("me") && !path.equals(account)) {
                return graphError(100, "GraphMethodException", "Unsupported get request.");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", ACCOUNT_ID);
            for (String field : (request.get("fields").isEmpty() ? "name" : request.get("fields")).split(",")) {
                if (ACCOUNT.containsKey(field.trim())) {
                    user.addProperty(field.trim(), ACCOUNT.get(field.trim()));
                } else if (field.trim().equals("picture")) {
                    JsonObject picture = new JsonObject();
                    picture.addProperty("url", "https://" + GRAPH_HOST + "/" + ACCOUNT_ID + "/picture");
                    picture.addProperty("is_silhouette", true);
                    JsonObject data = new JsonObject();
                    data.add("data", picture);
                    user.add("picture", data);
                }
            }
            return user;
        });
    }

    private static JsonObject graphError(int code, String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    /**
     * The login screens: the SDK starts them through this delegate (LoginManager, for an activity); the account signs
     * in at once and the activity gets the screens' result, as when the user has signed in on them.
     */
    @Implements(className = "com.facebook.login.LoginManager$ActivityStartActivityDelegate", isInAndroidSdk = false)
    public static class LoginScreens {

        @RealObject
        private Object delegate;

        @Implementation
        protected void startActivityForResult(Intent intent, int requestCode) throws ReflectiveOperationException {
            Activity activity = ReflectionHelpers.getField(delegate, "activity");
            Intent result = signIn(intent);
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(Activity.class, activity,
                    "dispatchActivityResult", ClassParameter.from(String.class, null), ClassParameter.from(int.class, requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result),
                    ClassParameter.from(String.class, "ACTIVITY_RESULT")));
        }
    }

    /** The result of the login screens for their request: a new token of the account, with the permissions asked. */
    private static Intent signIn(Intent loginScreens) throws ReflectiveOperationException {
        Parcelable request = loginScreens.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Collection<String> permissions = ReflectionHelpers.callInstanceMethod(request, "getPermissions");
        String applicationId = ReflectionHelpers.callInstanceMethod(request, "getApplicationId");
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, ACCOUNT_ID);
        long now = System.currentTimeMillis();
        AccessToken accessToken = new AccessToken(token, applicationId, ACCOUNT_ID, permissions, null, null,
                AccessTokenSource.WEB_VIEW, new Date(now + TimeUnit.DAYS.toMillis(60)), new Date(now),
                new Date(now + TimeUnit.DAYS.toMillis(90)));
        Object result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"), "createTokenResult",
                ClassParameter.from(request.getClass(), request), ClassParameter.from(AccessToken.class, accessToken));
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result);
    }

    /**
     * The SDK's Graph connections: to the same path on the server stand-in (/graph.facebook.com/...), with the SDK's
     * headers. Not in chunked streaming mode as the SDK asks: Android's HttpURLConnection ignores it for a GET, the
     * JDK's one (the host's) then fails the GET.
     */
    @Implements(className = "com.facebook.GraphRequest", isInAndroidSdk = false)
    public static class GraphConnection {

        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException, ReflectiveOperationException {
            URL standIn = new URL(new URL(AppHost.server().apiUrl()), "/" + url.getHost() + url.getFile());
            HttpURLConnection connection = (HttpURLConnection) standIn.openConnection();
            connection.setRequestProperty("User-Agent", ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.GraphRequest"), "getUserAgent"));
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            return connection;
        }
    }
}
