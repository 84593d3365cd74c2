package com.mu77.constants;

/**
 * The purchase result reported in pay_cb as mu77_purchase_code.
 */
public enum PurchaseCode {
    PURCHASE_SUCCESS(1),
    PURCHASE_ERROR(0);

    private final int value;

    PurchaseCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
