/*
 * Implements AdLoadCallback for String results, leaving both methods empty.
 */
package com.valbebex.app.dialog

import callback.AdLoadCallback

class ValueCallbackOne : AdLoadCallback<String> {
    override fun onSuccess(value: String?) {}
    override fun onFailure(reason: String?) {}
}
