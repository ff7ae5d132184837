// Stand-in for the Bmob SDK (cn.bmob.v3), written from the app's calls: runs a cloud function by
// POSTing its params to <bmob.server>/1/functions/<name> (system property bmob.server, default
// http://localhost:8321) and hands the reply's "result" to the listener on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each call is sent asynchronously on one shared OkHttpClient, and every outcome (a missing app
 * id, a network failure, an "error" reply or any other reply without "result") reaches the
 * listener through deliver, which posts it to the main looper; a string result arrives unquoted,
 * other JSON as its text.
 */
public class AsyncCustomEndpoints {
    static final OkHttpClient client = new OkHttpClient();

    public void callEndpoint(String name, CloudCodeListener listener) {
        callEndpoint(name, null, listener);
    }

    public void callEndpoint(String name, JSONObject params, final CloudCodeListener listener) {
        if (Bmob.appId == null) {
            deliver(listener, null, new BmobException("Bmob is not initialized: call Bmob.initialize first"));
            return;
        }
        String base = System.getProperty("bmob.server", "http://localhost:8321");
        Request request = new Request.Builder()
                .url(base + "/1/functions/" + name)
                .header("X-Bmob-Application-Id", Bmob.appId)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        params == null ? "{}" : params.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new BmobException(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                JsonObject reply = null;
                try {
                    JsonElement parsed = JsonParser.parseString(body);
                    if (parsed.isJsonObject()) reply = parsed.getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
                if (response.isSuccessful() && reply != null && reply.has("result")) {
                    JsonElement result = reply.get("result");
                    String text = result.isJsonNull() ? null
                            : result.isJsonPrimitive() && result.getAsJsonPrimitive().isString() ? result.getAsString()
                            : result.toString();
                    deliver(listener, text, null);
                } else if (reply != null && reply.has("error")) {
                    deliver(listener, null, new BmobException(reply.get("error").getAsString()));
                } else {
                    deliver(listener, null, new BmobException("HTTP " + response.code() + ": " + body));
                }
            }
        });
    }

    static void deliver(final CloudCodeListener listener, final Object result, final BmobException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, e);
            }
        });
    }
}
