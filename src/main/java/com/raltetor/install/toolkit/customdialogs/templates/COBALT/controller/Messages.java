package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class to fetch the template's strings from its resource bundle
 * (controller/messages.properties), in the preferred locale.
 */

public class Messages {

  private static final String BUNDLE_NAME =
      "com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.messages";
  /**
   * The locale is picked once, when this class is first used; later changes to
   * Helper.preferredLocale do not reach this bundle.
   */
  private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(BUNDLE_NAME, Locales.getPreferredLocale());

  private Messages() {}

  public static String getString(String key) {
      try
      {
          return RESOURCE_BUNDLE.getString(key);
      } catch(MissingResourceException e)
      {
          // A missing key shows as "!key!" on screen instead of throwing.
          return "!" + key + "!";
      }
  }

  static String getBundleName() {
      return BUNDLE_NAME;
  }
}
