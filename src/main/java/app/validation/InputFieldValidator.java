/*
 * Decides whether a view holds sensitive user input. A TextView counts when any one of six checks
 * matches: password, bank card, person name, postal address, phone or email. Each check reads the
 * view's input type or its text and is guarded by CrashShieldHandler. If the handler reports the
 * class or instance as crashing, the check returns false, and any Throwable is handed to the
 * handler and also yields false. Failures therefore always treat a field as not sensitive.
 */
package app.validation;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.codeless.internal.ViewHierarchy;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import kotlin.text.Regex;

public final class InputFieldValidator {
    /**
     * Shared instance through which the static entry point calls the private checks.
     */
    public static final InputFieldValidator INSTANCE = new InputFieldValidator();

    private InputFieldValidator() {

    }

    public static final boolean isSensitiveInput(View object) {
        if (CrashShieldHandler.isObjectCrashing(InputFieldValidator.class)) {
            return false;
        } else {
            try {
                if (object instanceof TextView) {
                    // Checks run in this order and stop at the first match; a view that is not a
                    // TextView is never sensitive.
                    return INSTANCE.isPassword((TextView) object) || INSTANCE.isBankCard((TextView) object) || INSTANCE.isPersonName((TextView) object) || INSTANCE.isPostalAddress((TextView) object) || INSTANCE.isPhone((TextView) object) || INSTANCE.isEmail((TextView) object);
                } else {
                    return false;
                }
            } catch (Throwable e) {
                CrashShieldHandler.handleThrowable(e, InputFieldValidator.class);
                return false;
            }
        }
    }

    private final boolean isPersonName(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            int inputType = textView.getInputType();
            // Matches only when the input type is exactly equal to the constant.
            boolean isPersonName = (InputType.TYPE_TEXT_VARIATION_PERSON_NAME == inputType);
            return isPersonName;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }

    private final boolean isPhone(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            int inputType = textView.getInputType();
            boolean isPhone = (InputType.TYPE_CLASS_PHONE == inputType);
            return isPhone;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }

    private final boolean isEmail(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            int inputType = textView.getInputType();
            if (InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS == inputType) {
                return true;
            }

            // 根据输入内容判断是否email
            CharSequence sequence = ViewHierarchy.getTextOfView(textView);
            // The whole text must match Patterns.EMAIL_ADDRESS, and null or empty text is not an
            // email. A field not typed as email still counts when its content looks like an
            // address.
            if (sequence != null && sequence.length() != 0) {
                String email = sequence.toString();
                return Patterns.EMAIL_ADDRESS.matcher(email).matches();
            } else {
                return false;
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }

    private final boolean isPostalAddress(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            int inputType = textView.getInputType();
            boolean isPostalAddress = (InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS == inputType);
            return isPostalAddress;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }

    private final boolean isPassword(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            int inputType = textView.getInputType();
            if (InputType.TYPE_TEXT_VARIATION_PASSWORD == inputType) {
                return true;
            }
            // A field not declared as password input still counts when its text is masked by a
            // PasswordTransformationMethod.
            return textView.getTransformationMethod() instanceof PasswordTransformationMethod;
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }

    private final boolean isBankCard(TextView textView) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false;
        }
        try {
            String content = ViewHierarchy.getTextOfView(textView);
            // Whitespace is stripped first, so 4111 1111 1111 1111 is checked as its 16 digits.
            String clean = (new Regex("\\s")).replace(content, "");
            int length = clean.length();
            // Only 12 to 19 characters are considered; any other length, or any non-digit left
            // after stripping, gives false.
            if (length >= 12 && length <= 19) {

                // Luhn checksum over the digits, from the rightmost one
                boolean alt;
                int sum;
                int index;
                // Walking from the right, every second digit is doubled. For 4111111111111111, the
                // eight undoubled ones give 8, the seven doubled ones give 14 and the doubled
                // leading 4 gives 8. The sum is 30, which is divisible by 10, so the number is
                // valid.
                for (sum = 0, alt = false, index = length - 1; index >= 0; --index) {
                    char number = clean.charAt(index);
                    if (!Character.isDigit(number)) {
                        return false;
                    }

                    int n = kotlin.text.CharsKt.digitToInt(number);
                    if (alt) {
                        n *= 2;
                        if (n > 9) {
                            // For a doubled value of 10 to 18 this adds its two digits, so 7
                            // doubled is 14, and 14 % 10 + 1 = 5.
                            n = n % 10 + 1;
                        }
                    }

                    sum += n;
                    alt = alt ^ true;
                }

                boolean isValid = (sum % 10 == 0);
                return isValid;
            } else {
                return false;
            }
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, this);
            return false;
        }
    }
}
