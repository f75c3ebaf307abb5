/*
 * Abstract handler whose subclasses receive the outcome of an AppCall: an error, a success
 * carrying a Bundle, or a cancel.
 */
package dialog;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.AppCall;

public abstract class DialogCallback {

    public DialogCallback(FacebookCallback callback) {
    }

    public abstract void onError(AppCall call, FacebookException error);

    public abstract void onSuccess(AppCall call, Bundle bundle);

    public abstract void onCancel(AppCall call);

}
