/*
 * Holds one purchase as plain fields with getters and setters and no checks or copying. PayImplApi
 * posts every field except orderID, with price sent as decimal text.
 */
package com.fenledor.game.sdk;

/**
 * What the game pays for; orderID and extension are filled in from the server's order.
 */
public class ZwPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as an int. PayImplApi sends it with String.valueOf, so a price of 600 posts as "600".
     * Nothing here fixes the unit.
     */
    private int price;
    private String serverId;
    private String roleId;
    private String extension;
    /**
     * The order request never sends this field; only its setter writes it.
     */
    private String orderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
