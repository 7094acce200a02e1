/*
 * Enumerations for memory-block data: Usage lists the usage names, and Access maps each constant
 * to its XML string, with getValue and toString converting between them.
 */
package com.raltetor.px.xml.access.component.memmap;

public interface PxMemoryBlockDataXml {
  /**
   * Enum that defines the allowed memory map usage string values.
   */
  public enum Usage {
    memory,
    register,
    reserved
  }

public enum Access {
  read_only("read-only"),
  write_only("write-only"),
  read_write("read-write"),
  writeOnce("writeOnce"),
  read_writeOnce("read-writeOnce");

  private final String value;

  Access(String value) {
    this.value = value;
  }

  /**
   * Matches the XML string, not the constant name: "read-only" yields read_only, while "read_only"
   * or null throws IllegalArgumentException.
   */
  public static Access getValue(String name) {
    for (Access e : Access.values()) {
      if (e.value.equals(name)) {
        return e;
      }
    }
    throw new IllegalArgumentException(name);
  }

  @Override
  public String toString() {
    return value;
  }
}
}
