package com.raltetor.px.design;


/**
 * Declares no members. MemMapFilterFactory implements it without taking anything from it.
 */
public interface ElementNameConstants {
}
