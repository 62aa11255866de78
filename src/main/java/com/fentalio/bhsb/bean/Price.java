/*
 * A service item's name and price. The id is stored, but no getter reads it.
 */
package com.fentalio.bhsb.bean;

/**
 * 发型师的服务项目及价格
 */
public class Price {
    private String id;
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
