/*
 * Implements AdLoadCallback for String results, leaving both methods empty.
 */
package com.valbebex.app.dialog

import callback.AdLoadCallback

class ValueCallbackTwo : AdLoadCallback<String> {
    override fun onSuccess(status: String?) {}
    override fun onFailure(error: String?) {}
}
