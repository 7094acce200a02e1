/*
 * Declares an empty class, visible only inside this package, with no members.
 */
package com.raltetor.install.toolkit.customdialogs;

class Placeholder {
}
