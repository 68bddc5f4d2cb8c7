// A small stand-in for the RxBus library (com.eightbitlab.rxbus), written for this project on RxJava 2.
// Events go to the subscribers on the thread that sends them.
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object Bus {

    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)
}
