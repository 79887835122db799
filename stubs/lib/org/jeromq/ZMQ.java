// Stand-in for the old jeromq names (org.jeromq, not served): hands each called member on to the served jeromq (org.zeromq) 0.5.4.
package org.jeromq;

public class ZMQ {

    public static final int REQ = org.zeromq.ZMQ.REQ;
    public static final int SUB = org.zeromq.ZMQ.SUB;

    public static Context context(int ioThreads) {
        return new Context(org.zeromq.ZMQ.context(ioThreads));
    }

    public static class Context {

        private final org.zeromq.ZMQ.Context context;

        Context(org.zeromq.ZMQ.Context context) {
            this.context = context;
        }

        public Socket socket(int type) {
            try {
                return new Socket(context.socket(type));
            } catch (org.zeromq.ZMQException e) {
                throw new ZMQException(e);
            }
        }

        public void term() {
            try {
                context.term();
            } catch (org.zeromq.ZMQException e) {
                throw new ZMQException(e);
            }
        }
    }

    public static class Socket {

        private final org.zeromq.ZMQ.Socket socket;

        Socket(org.zeromq.ZMQ.Socket socket) {
            this.socket = socket;
        }

        public void connect(String address) {
            try {
                socket.connect(address);
            } catch (org.zeromq.ZMQException e) {
                throw new ZMQException(e);
            }
        }

        /**
         * Any org.zeromq.ZMQException from this call, from the timeout and linger setters or from
         * close comes through unwrapped, where the old library raises only its own org.jeromq
         * type.
         */
        public void subscribe(String topic) {
            socket.subscribe(topic);
        }

        public int getSendTimeOut() {
            return socket.getSendTimeOut();
        }

        public void setSendTimeOut(int millis) {
            socket.setSendTimeOut(millis);
        }

        public int getReceiveTimeOut() {
            return socket.getReceiveTimeOut();
        }

        public void setReceiveTimeOut(int millis) {
            socket.setReceiveTimeOut(millis);
        }

        public void setLinger(int millis) {
            socket.setLinger(millis);
        }

        public boolean send(String data, int flags) {
            try {
                return socket.send(data, flags);
            } catch (org.zeromq.ZMQException e) {
                throw new ZMQException(e);
            }
        }

        /** Null when the receive timeout runs out. */
        public byte[] recv(int flags) {
            try {
                return socket.recv(flags);
            } catch (org.zeromq.ZMQException e) {
                throw new ZMQException(e);
            }
        }

        public void close() {
            socket.close();
        }
    }
}
