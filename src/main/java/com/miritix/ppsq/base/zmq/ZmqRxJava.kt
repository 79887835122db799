package com.miritix.ppsq.base.zmq

/** The name the record screens use for ZmqRx2Java. */
typealias ZmqRxJava = ZmqRx2Java
