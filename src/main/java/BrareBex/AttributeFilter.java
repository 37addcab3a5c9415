/*
 * Holds a filter of kind 1 that decides which keys pass, and carries paging settings: offset,
 * limit and fetch size. Keys are registered either directly as allowed values or through
 * addAttribute, which can also store a value for each key in a table that getAttribute reads back.
 * When no allowed values exist, matches lets every key through. A permissive filter also accepts
 * any key that IdentifierChecker finds valid. isEquivalentTo runs the base-class check first, then
 * compares the paging fields and the number of allowed values.
 */
package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

public class AttributeFilter extends AbstractFilter {
   private int fetchSize = 0;
   private Vector allowedValues;
   private Hashtable attributes;
   private int offset = 0;
   /**
    * The limit starts at -1 and getLimit returns it unchanged; none of the three paging setters
    * checks the range of its value.
    */
   private int limit = -1;

   public AttributeFilter() {
   }

   @Override
   public int getKind() {
      return 1;
   }

   @Override
   public int getLimit() {
      return limit;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public int getOffset() {
      return offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public int getFetchSize() {
      return fetchSize;
   }

   public void setFetchSize(int fetchSize) {
      this.fetchSize = fetchSize;
   }

   public void addAllowedValue(String value) {
      // The list is created on first use, so hasAllowedValues and matches must treat a null list
      // as empty. Duplicates are kept, so adding "a" twice gives a size of 2.
      if (allowedValues == null) {
         allowedValues = new Vector();
      }
      allowedValues.add(value);
   }

   public void addAttribute(String key, String value) {
      if (attributes == null) {
         attributes = new Hashtable();
      }
      // The key is always registered as allowed, even when its value is null or empty and so is
      // not stored; for example, addAttribute("x", "") makes matches("x") true, but no value is
      // kept for "x".
      addAllowedValue(key);
      if (value != null && value.length() > 0) {
         SystemHelper.mapPut(attributes, key, value);
      }
   }

   public String getAttribute(String key) {
      // A missing or empty table returns "" without consulting the map.
      if (attributes != null && SystemHelper.mapSize(attributes) > 0) {
         return (String) SystemHelper.mapGet(attributes, key);
      } else
         return "";
   }

   public boolean hasAllowedValues() {
      return allowedValues != null && allowedValues.size() > 0;
   }

   public boolean matches(String key) {
      // Being permissive short-circuits only for keys that pass IdentifierChecker; any other key
      // still falls through to the allowed-value list.
      if (isPermissive() && IdentifierChecker.isValid(key)) {
         return true;
      } else if (hasAllowedValues()) {
         return allowedValues.indexOf(key) >= 0;
      } else
         return true;
   }

   @Override
   public boolean isEquivalentTo(AbstractFilter other) {
      // The kind check guards the cast below, because kind 1 is what this class reports from
      // getKind.
      if (other.getKind() != 1)
         return false;
      if (!super.isEquivalentTo(other))
         return false;
      AttributeFilter otherFilter = ((AttributeFilter) other);
      Vector av = allowedValues;
      Vector otherAv = otherFilter.allowedValues;
      // Only the counts of allowed values are compared, with a null list counting as 0, so lists
      // ["a"] and ["b"] compare as equal here; the attribute table is not compared.
      return fetchSize == otherFilter.fetchSize && offset == otherFilter.offset && limit == otherFilter.limit && ((av != null ? av.size() : 0) == (otherAv != null ? otherAv.size() : 0));
   }
}
