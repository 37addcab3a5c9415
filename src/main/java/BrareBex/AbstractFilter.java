package BrareBex;

/**
 * A filter of the values a request takes; the kind tells the filters apart.
 */
public abstract class AbstractFilter {
   private boolean permissive = false;

   public abstract int getKind();

   public abstract int getLimit();

   /** Whether any valid identifier passes the filter, whatever values it lists. */
   public boolean isPermissive() {
      return permissive;
   }

   public void setPermissive(boolean permissive) {
      this.permissive = permissive;
   }

   public boolean isEquivalentTo(AbstractFilter other) {
      return other != null && getKind() == other.getKind() && permissive == other.permissive;
   }
}
