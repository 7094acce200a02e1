package com.raltetor.px.memorymap;

/**
 * How addresses and data widths of one bus interface or address space scale
 * onto another one.
 */
public class BusScale {

    /**
     * Both factors are kept exactly as given; nothing here checks them for zero or sign.
     */
    private final double addressScale;
    private final double widthScale;

    /**
     * @param addressScale factor applied to addresses
     * @param widthScale factor applied to data widths
     */
    public BusScale(double addressScale, double widthScale) {
        this.addressScale = addressScale;
        this.widthScale = widthScale;
    }
}
