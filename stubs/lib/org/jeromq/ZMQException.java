// Stand-in for the old jeromq name org.jeromq.ZMQException (not served): carries the served org.zeromq jeromq's exception.
package org.jeromq;

public class ZMQException extends RuntimeException {

    ZMQException(org.zeromq.ZMQException cause) {
        super(cause.getMessage(), cause);
    }
}
