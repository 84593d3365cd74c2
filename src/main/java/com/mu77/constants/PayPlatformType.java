package com.mu77.constants;

/**
 * The pay platform reported in pay_cb as mu77_purchase_platform.
 */
public enum PayPlatformType {
    LEITING(1);

    private final int value;

    PayPlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
