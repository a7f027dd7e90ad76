/*
 * Holds a bonus's fixed name, quantity and price, plus a mutable count of free uses; subclasses
 * supply the concrete kind. consumeFree decrements that count and throws once it reaches zero, so
 * callers check hasFree first.
 */
package com.belberio.apps.quiztube.bonus;

public abstract class Bonus {

    private final String name;
    private final int quantity;
    private final int price;

    private int freeCount;

    public Bonus(String name, int quantity, int price) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
    }

    public void consumeFree() {
        if (freeCount <= 0) {
            throw new IllegalStateException("It's not possible to consume Free bonus if bonus hasn't free bonus available.");
        }

        freeCount--;
    }

    public boolean hasFree() {
        return freeCount > 0;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPrice() {
        return price;
    }
}
