package com.raltetor.px.xml.access.component.filesets;

import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxFunctionArgumentXml;

/**
 * A function defined for the Px Job. A function is a named collection of source
 * files that accomplishes a task when run.
 */
public interface PxFunctionXml {
  /**
   * Enumeration defining the allowed return values for functions.
   */
  public enum ReturnType {
    /**
     * Each constant carries the exact string used in the XML, so renaming a constant is safe but
     * changing its string changes what getValue accepts and what toString writes.
     */
    VOID("void"),
    INT("int"),;

    private final String value;

    ReturnType(String value) {
      this.value = value;
    }

    /**
     * Lookup matches the stored string exactly and case-sensitively, so "Void" or " int" is
     * rejected; it is not the same as valueOf, which matches constant names like "VOID".
     */
    public static ReturnType getValue(String name) {
      for (ReturnType e : ReturnType.values()) {
        if (e.value.equals(name)) {
          return e;
        }
      }
      // An unknown, empty or null name fails here (null with a NullPointerException from equals)
      // rather than returning a default, so callers must handle the exception.
      throw new IllegalArgumentException(name);
    }

    @Override
    public String toString() {
      return value;
    }
  }

  /**
   * Test if this function should be replicated across all processors.
   *
   * @return True when the function should be replicated.
   */
  public Boolean isReplicate();

  /**
   * Return the name of the entry point for the function.
   *
   * @return The name of the entry point.
   */
  public String getEntryPoint();

  /**
   * Return the file ref attribute for the function. The file ref attribute
   * should point to a file ref within the source files contained within the
   * function.
   *
   * @return The file ref attribute as a String.
   */
  public String getFileRef();

  /**
   * Return the function return type.
   *
   * @return The enum representing the function return type.
   */
  public ReturnType getReturnType();

  /**
   * Return the function arguments.
   *
   * @return An array of function arguments.
   */
  public PxFunctionArgumentXml[] getArguments();

  /**
   * Check if the function is disabled via a configuration element.
   *
   * @return PxBoolConfigurableElement set if the check is disabled.
   */
  public PxBoolConfigurableElement isDisabled();

  /**
   * A collection of one or more source files to be compiled.
   *
   * @return An array of source files.
   */
  public PxSourceFile[] getSourceFiles();
}
