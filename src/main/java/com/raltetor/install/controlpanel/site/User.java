/*
 * Empty class with no fields or methods.
 */
package com.raltetor.install.controlpanel.site;

public class User
{
}
