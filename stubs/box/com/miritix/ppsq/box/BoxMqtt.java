package com.miritix.ppsq.box;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The terminal's side of the MQTT messages the app sends it (client id GID_record_video@@@<terminalId>, reached
 * point to point): "refreshed" (a table's configuration changed) and "freshcamera" (search the cameras). The box
 * has nothing to fetch, so it answers {code: 0} to the app that sent the message, when the message names it (clientID).
 */
class BoxMqtt implements MqttCallback {
    private final BoxServer box;
    private final String parentTopic;
    private final MqttClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();
    private volatile boolean stopped;

    BoxMqtt(BoxServer box, String serverUri, String parentTopic) {
        this.box = box;
        this.parentTopic = parentTopic;
        try {
            client = new MqttClient(serverUri, "GID_record_video@@@" + box.id(), new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        client.setCallback(this);
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
    }

    /** Connects in the background, trying again every second until the broker answers. */
    BoxMqtt start() {
        Thread t = new Thread(() -> {
            while (!stopped && !client.isConnected()) {
                try {
                    client.connect(options);
                    System.out.println("box " + box.id() + " on mqtt " + client.getServerURI());
                } catch (MqttException e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "box-mqtt");
        t.setDaemon(true);
        t.start();
        return this;
    }

    void stop() {
        stopped = true;
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException ignored) {
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        System.out.println("box mqtt <- " + topic + " " + text);
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        String order = BoxServer.str(msg, "order"), sender = BoxServer.str(msg, "clientID");
        synchronized (box) {
            box.requests.add(msg);
        }
        if (sender == null || !("refreshed".equals(order) || "freshcamera".equals(order))) return;
        JsonObject reply = new JsonObject();
        reply.addProperty("code", box.tables.containsKey(BoxServer.str(msg, "tableId")) ? 0 : 1);
        new Thread(() -> {
            try {
                client.publish(parentTopic + "/p2p/GID_record_video@@@" + sender, reply.toString().getBytes(StandardCharsets.UTF_8), 0, false);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }, "box-mqtt-reply").start();
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
