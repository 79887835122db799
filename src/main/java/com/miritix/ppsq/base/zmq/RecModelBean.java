/*
 * Holds an int time, a float money amount and a usePay flag; the empty constructor leaves 0, 0.0
 * and false.
 */
package com.miritix.ppsq.base.zmq;

public class RecModelBean {
    public int time;
    public float money;
    public boolean usePay;

    public RecModelBean() {
    }

    public RecModelBean(int time, float money, boolean usePay) {
        this.time = time;
        this.money = money;
        this.usePay = usePay;
    }
}
