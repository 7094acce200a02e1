/*
 * Declares ResourcesVerifier in the resourcesverifier package; the class has no members.
 */
package com.raltetor.install.toolkit.customdialogs.resourcesverifier;

public class ResourcesVerifier
{
}
