/*
 * Declares Hardware as an empty class with no fields or methods.
 */
package com.raltetor.install.controlpanel.site;

public class Hardware
{
}
