/*
 * A TargetRegistry that uses identity for equality, so two instances with the same path never
 * compare equal.
 */
package com.raltetor.install.controlpanel.engine;

public class SimpleTargetRegistry extends TargetRegistry {
   public SimpleTargetRegistry(String path) {
      super(path);
   }

   @Override
   public boolean equals(Object obj) {
      return obj == this;
   }
}
