/*
 * Receives ad-load results for a nullable String but ignores both outcomes.
 */
package com.valbebex.app.dialog

import callback.AdLoadCallback

class SuccessCallback : AdLoadCallback<String?> {
    override fun onSuccess(value: String?) {
    }

    override fun onFailure(errorMessage: String?) {
    }
}
