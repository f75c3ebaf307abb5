package com.valbebex.app.dialog

import callback.AdLoadCallback

class FailureCallback : AdLoadCallback<String?> {
    override fun onSuccess(errorMessage: String?) {
    }

    override fun onFailure(errorMessage: String?) {
    }
}
