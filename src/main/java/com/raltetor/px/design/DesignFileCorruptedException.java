/*
 * Exception subclass of PlatformDesignExceptions, built with or without a message passed to the
 * superclass.
 */
package com.raltetor.px.design;

public class DesignFileCorruptedException extends PlatformDesignExceptions {
  public DesignFileCorruptedException() {
  }
  
  public DesignFileCorruptedException(String msg) {
    super(msg);
  }
}
