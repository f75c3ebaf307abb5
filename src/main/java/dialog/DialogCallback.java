package dialog;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.pqpqpqpgqp_2;

public abstract class DialogCallback {

    /**
     * The argument is neither stored nor passed on, so subclasses get no reference to it.
     */
    public DialogCallback(pqpqpqpgqp_2 callback) {
    }

    public abstract void onError(com.facebook.internal.qqqqggqgpg_2 call, FacebookException error);

    public abstract void onSuccess(com.facebook.internal.qqqqggqgpg_2 call, Bundle bundle);

    public abstract void onCancel(com.facebook.internal.qqqqggqgpg_2 call);

}
