// A small stand-in for the RxBus library (com.eightbitlab.rxbus), written for this project:
// a Bus subscription that is disposed when its owner is destroyed.
package com.eightbitlab.rxbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

fun Disposable.registerInBus(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dispose()
    })
}
