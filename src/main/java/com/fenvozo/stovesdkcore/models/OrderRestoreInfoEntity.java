package com.fenvozo.stovesdkcore.models;

/**
 * An order kept for a later purchase restore, stored as Gson JSON in StoveShare.
 */
@SuppressWarnings("UnusedDeclaration")
public class OrderRestoreInfoEntity {
    private String order_id;
    private long purchase_timestamp;

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public long getPurchaseTimestamp() {
        return purchase_timestamp;
    }

    public void setPurchaseTimestamp(long purchase_timestamp) {
        this.purchase_timestamp = purchase_timestamp;
    }
}
