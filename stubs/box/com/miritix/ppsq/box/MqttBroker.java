// Stand-in for the cloud MQTT service the app and the table terminals share: hands on to the served moquette broker, adding
// the service's point-to-point rule (a message published on "<parent>/p2p/<clientId>[/...]" reaches that client unsubscribed).
package com.miritix.ppsq.box;

import io.moquette.broker.Server;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Properties;

public class MqttBroker {
    private final Server server = new Server();

    /** Starts the broker on 127.0.0.1:port, anonymous clients allowed, nothing kept on disk. */
    public MqttBroker start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        server.startServer(new io.moquette.broker.config.MemoryConfig(p), Collections.singletonList(new PointToPoint()));
        System.out.println("mqtt broker on tcp://127.0.0.1:" + port);
        return this;
    }

    public void stop() {
        server.stopServer();
    }

    /** On each connect, subscribes the client to its own point-to-point topics. */
    private class PointToPoint extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "p2p";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            try {
                subscriptions().add(new Subscription(msg.getClientID(), new Topic("+/p2p/" + msg.getClientID() + "/#"), MqttQoS.AT_MOST_ONCE));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    }

    /** moquette keeps its subscription directory in its dispatcher; it has no public way to add one. */
    private ISubscriptionsDirectory subscriptions() throws ReflectiveOperationException {
        Field dispatcher = Server.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Object postOffice = dispatcher.get(server);
        Field subs = postOffice.getClass().getDeclaredField("subscriptions");
        subs.setAccessible(true);
        return (ISubscriptionsDirectory) subs.get(postOffice);
    }

    /** Starts the broker on port 1883 (or the first argument). */
    public static void main(String[] args) throws IOException {
        new MqttBroker().start(args.length > 0 ? Integer.parseInt(args[0]) : 1883);
    }
}
