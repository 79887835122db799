package com.evdelia.utils.rx.lifecycle

/**
 * Fragment lifecycle events that DtbBaseFragment.bindUntilEvent can end a stream on.
 */
enum class FragmentEvent {
    DESTROY
}
