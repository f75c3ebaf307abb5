/*
 * Turns OkHttp's asynchronous Callback into one HttpResult handed to subclass hooks. A transport
 * failure becomes code -3 and goes to onError. A response gets its status, optional headers and
 * body, then goes to handleResult. Any exception on that path, including one from handleResult,
 * turns the result into code -2 and also goes to onError.
 */
package app.http;

import android.text.TextUtils;

import app.model.StringDecoder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class ResponseCallback implements Callback {
    public static final String TAG = StringDecoder.decode("", "");

    @Override
    public void onFailure(Call call, IOException e) {
        HttpResult result = new HttpResult();
        result.setCode(-3);
        result.setErrorMessage(e.getMessage());
        result.setException(e);
        long elapsedTime = System.currentTimeMillis() - getStartTime();
        result.setElapsedMillis(elapsedTime);
        onError(result);
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpResult result = new HttpResult();
        // Elapsed time is taken before the body is read, so it does not include the download of
        // the body.
        long elapsedTime = System.currentTimeMillis() - getStartTime();
        result.setElapsedMillis(elapsedTime);

        try {
            int code = response.code();
            result.setCode(code);
            boolean debug = shouldLogHeaders();
            if (debug) {
                // Headers are copied only when shouldLogHeaders() returns true; otherwise the
                // result's headers field stays null.
                Map<String, List<String>> headers = response.headers().toMultimap();
                result.setHeaders(headers);
            }

            ResponseBody responseBody = response.body();
            String contentType = response.header(StringDecoder.decode("", ""));

            // textType keeps its default when the header read above is missing or empty. Otherwise
            // it takes one of two values, depending on whether that header contains a given
            // substring.
            String textType = StringDecoder.decode("", "");
            if (!TextUtils.isEmpty(contentType)) {
                textType = contentType.contains(StringDecoder.decode("", ""))
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "");
            }

            // 处理响应体
            if (responseBody != null) {
                // The body is read as a String only when textType matches case-insensitively;
                // otherwise its raw bytes are stored, so only one of body and bodyBytes is set.
                if (StringDecoder.decode("", "").equalsIgnoreCase(textType)) {
                    result.setBody(responseBody.string());
                } else {
                    byte[] bytes = responseBody.bytes();
                    result.setBodyBytes(bytes);
                }
            }

            handleResult(result);

        } catch (Exception e) {
            result.setCode(-2);
            String errorMessage = e.getMessage();
            result.setErrorMessage(errorMessage);
            result.setException(e);
            onError(result);
        }
    }

    public abstract void handleResult(HttpResult result) throws JSONException;

    public abstract long getStartTime();

    public abstract void setElapsedMillis(long elapsedTime);

    public abstract boolean shouldLogHeaders();

    public abstract void onError(HttpResult result);
}
