/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltetor.px.batch;

public class PxInit 
{
}
