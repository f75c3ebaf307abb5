/*
 * Persists one string in encrypted form in private SharedPreferences and reads it back. store
 * encrypts through CipherHelper, packs the two returned parts into a JSON array and writes it
 * under one key. load reads that array, Base64-decodes element 0 as the IV and passes it with
 * element 1 to decrypt. Exceptions on either path are reported through ppqggppqqg_2 with an
 * encryption error code instead of propagating, and load answers an empty string in that case.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.c;
import com.digitalturbine.ignite.authenticator.events.d;
import com.digitalturbine.ignite.authenticator.events.ppqggppqqg_2;

import encryption.CipherHelper;

import errors.ErrorReporter;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class EncryptedPrefsStore {

    private static final String PREF_NAME = "odt_storage";
    private static final String KEY_ENCRYPTED = "odt";

    public final SharedPreferences prefs;
    public final CipherHelper crypto;

    public EncryptedPrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.crypto = new CipherHelper();
    }

    public final void store(String value) {
        try {
            // load treats element 0 as the Base64 IV and element 1 as the ciphertext, so the order
            // of the two puts below must stay in step with it.
            Pair<String, String> encrypted = crypto.encrypt(value);
            JSONArray json = new JSONArray();
            json.put(encrypted.first).put(encrypted.second);

            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so a load right after store in the same process sees the new value.
            prefs.edit()
                    .putString(KEY_ENCRYPTED, json.toString())
                    .apply();

        } catch (IOException | InvalidAlgorithmParameterException |
                 NoSuchAlgorithmException | NoSuchPaddingException |
                 InvalidKeyException ce) {

            ppqggppqqg_2.ppqggppqqg(
                    d.ENCRYPTION_EXCEPTION,
                    ErrorReporter.wrap(ce, c.FAILED_STORE_ENCRYPTED_DATA)
            );

        } catch (Exception e) {

            // Any other exception gets the same error codes; nothing is written and the previous
            // value stays.
            ppqggppqqg_2.ppqggppqqg(
                    d.ENCRYPTION_EXCEPTION,
                    ErrorReporter.wrap(e, c.FAILED_STORE_ENCRYPTED_DATA)
            );
        }
    }

    public final String load() {

        String json = prefs.getString(KEY_ENCRYPTED, null);
        // A missing key yields an empty string rather than null, the same result as a failed read,
        // so callers cannot tell absence from failure.
        if (TextUtils.isEmpty(json)) return "";

        try {
            JSONArray array = new JSONArray(json);

            // An array with fewer than two elements throws JSONException here, which is caught
            // below and turns into an empty string.
            String ivString   = array.getString(0);
            String cipherText = array.getString(1);

            byte[] iv = Base64.decode(ivString, Base64.DEFAULT);

            return crypto.decrypt(cipherText, iv);

        } catch (IOException | JSONException | InvalidAlgorithmParameterException |
                 NoSuchAlgorithmException | NoSuchPaddingException |
                 InvalidKeyException ce) {

            ppqggppqqg_2.ppqggppqqg(
                    d.ENCRYPTION_EXCEPTION,
                    ErrorReporter.wrap(ce, c.FAILED_EXTRACT_ENCRYPTED_DATA)
            );

            // Malformed JSON, a bad IV or a failed decrypt all end here with an empty result.
            return "";

        } catch (Exception e) {

            ppqggppqqg_2.ppqggppqqg(
                    d.ENCRYPTION_EXCEPTION,
                    ErrorReporter.wrap(e, c.FAILED_EXTRACT_ENCRYPTED_DATA)
            );

            return "";
        }
    }
}
