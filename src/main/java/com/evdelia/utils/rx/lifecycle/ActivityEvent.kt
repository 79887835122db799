package com.evdelia.utils.rx.lifecycle

/**
 * Activity lifecycle events that DtbBaseActivity.bindUntilEvent can end a stream on.
 */
enum class ActivityEvent {
    DESTROY
}
