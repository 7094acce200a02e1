package com.raltetor.px.hdl;

/**
 * Marks a design object that can hold required drivers (see
 * RequiredDriversProperty).  No member of it is called anywhere.
 */
public interface ContainsRequiredDrivers {
}
