/*
 * Describes a purchase outcome built on BaseResult, adding an order id and a payload string. The
 * four constructors differ in two ways: whether the first BaseResult argument is fixed at 5 or
 * given by the caller, and which of order_id and payload they set. Any field a constructor skips
 * stays null until its setter runs.
 */
package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class PurchaseModel extends BaseResult {
    private String order_id;
    private String payload;
    public PurchaseModel(String detail_desc, int result_code, String message, String order_id, String payload) {
        super(5, detail_desc, result_code, message);
        this.order_id = order_id;
        this.payload = payload;
    }
    /**
     * Sets only payload; order_id stays null.
     */
    public PurchaseModel(String detail_desc, int result_code, String message, String payload) {
        super(5, detail_desc, result_code, message);
        this.payload = payload;
    }

    public PurchaseModel(int result, String detail_desc, int result_code, String message, String order_id, String payload) {
        super(result, detail_desc, result_code, message);
        this.order_id = order_id;
        this.payload = payload;
    }
    /**
     * Leaves both order_id and payload null.
     */
    public PurchaseModel(int result, String detail_desc, int result_code, String message) {
        super(result, detail_desc, result_code, message);
    }

    public String getOrderId() {
        return order_id;
    }
    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }
    public String getPayload() {
        return payload;
    }
    public void setPayload(String payload) {
        this.payload = payload;
    }
}
