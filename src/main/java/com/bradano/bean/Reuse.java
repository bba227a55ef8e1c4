/*
 * Mutable holder of count and again as text, plus a reuse flag that starts false. Each setter
 * replaces the stored value with no checks, so null is accepted.
 */
package com.bradano.bean;

public class Reuse {
    private String warehouse;
    private String count;
    private boolean reuse;
    private String again;

    public String getCount() {
        return count;
    }

    public boolean getReuse() {
        return reuse;
    }

    public String getAgain() {
        return again;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setReuse(boolean reuse) {
        this.reuse = reuse;
    }

    public void setAgain(String again) {
        this.again = again;
    }
}
